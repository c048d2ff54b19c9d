/*
 * Holds a Kyc record as read through Gson: its status, document type, the user's profile, two
 * document numbers, images of the proofs, photo and signature, and flags for editing, retracting
 * and requiring a photo. KycType and the status checks answer yes/no questions by comparing a name
 * string with fixed values, ignoring letter case. UserProfile keeps the birth date as dd-MM-yyyy
 * text and parses it into a cached Calendar when first asked.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import io.elteza.finlyapp.utils.Validator;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Kyc implements Serializable {

    @SerializedName("card_serial")
    String cardSerial;

    @SerializedName("admin_note")
    String adminNote;

    @SerializedName("kyc_operation_phone_number")
    String kycOpNumber;

    public String getCardSerial() {
        return cardSerial;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getKycOpNumber() {
        return kycOpNumber;
    }

    /**
     * Each check returns false for an empty name and otherwise compares the whole name ignoring
     * case, so "PASSPORT" passes isPassport while "passport_card" does not.
     */
    public class KycType implements Serializable {
        int id;
        String name;

        public String getName() {
            return name;
        }

        public boolean isAadhar() {
            if (Validator.isStringEmpty(name)) return false;
            return name.equalsIgnoreCase("aadhar_card");
        }

        public boolean isPassport() {
            if (Validator.isStringEmpty(name)) return false;
            return name.equalsIgnoreCase("passport");
        }

        public boolean isDrivingLicense() {
            if (Validator.isStringEmpty(name)) return false;
            return name.equalsIgnoreCase("driving_license");
        }

        public boolean isVoterId() {
            if (Validator.isStringEmpty(name)) return false;
            return name.equalsIgnoreCase("voter_id");
        }

        public boolean isNgeraJobCard() {
            if (Validator.isStringEmpty(name)) return false;
            return name.equalsIgnoreCase("ngera_job_card");
        }
    }

    /**
     * Static nested, so a profile can exist without an enclosing Kyc, unlike the inner KycType.
     */
    public static class UserProfile implements Serializable {
        @SerializedName("first_name")
        String firstname;
        @SerializedName("last_name")
        String lastname;

        @SerializedName("mothers_maiden_name")
        String mothersMaidenName;

        /**
         * Birth date text in dd-MM-yyyy form, the only form getDateOfBirth parses.
         */
        @SerializedName("date_of_birth")
        String sDateOfBirth;

        /**
         * Transient cache of the parsed birth date; it is null after Java deserialization, so the
         * next getDateOfBirth parses the text again.
         */
        private transient Calendar cDateOfBirth;

        @SerializedName("address_1")
        String addressLine1;
        @SerializedName("address_2")
        String addressLine2;
        String gender;
        String city;
        State state;
        @SerializedName("pin_code")
        String pinCode;

        @SerializedName("employee_id")
        String employeeId;

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public Calendar getcDateOfBirth() {
            return cDateOfBirth;
        }

        /**
         * Sets only the cache: sDateOfBirth, the value Gson writes, keeps its text, and
         * getDateOfBirth then returns this Calendar without parsing.
         */
        public void setcDateOfBirth(Calendar cDateOfBirth) {
            this.cDateOfBirth = cDateOfBirth;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getMothersMaidenName() {
            return mothersMaidenName;
        }

        public String getsDateOfBirth() {
            return sDateOfBirth;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public State getState() {
            return state;
        }

        public String getPinCode() {
            return pinCode;
        }

        /**
         * Parses once and caches. Returns null while the string is null. A ParseException returns
         * null and caches nothing. Lenient parsing lets out-of-range days or months roll over.
         */
        public Calendar getDateOfBirth() {
            if (cDateOfBirth == null && sDateOfBirth != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                cDateOfBirth = Calendar.getInstance();
                try {
                    cDateOfBirth.setTime(simpleDateFormat.parse(sDateOfBirth));
                } catch (ParseException e) {
                    e.printStackTrace();
                    cDateOfBirth = null;
                }
            }
            return cDateOfBirth;
        }
    }

    @SerializedName("require_photo")
    boolean requirePhoto;

    boolean editable;

    @SerializedName("id_proof_front")
    Image idProofFront;

    @SerializedName("id_proof_back")
    Image idProofBack;

    public Image getIdProofFront() {
        return idProofFront;
    }

    public void setIdProofFront(Image idProofFront) {
        this.idProofFront = idProofFront;
    }

    public Image getIdProofBack() {
        return idProofBack;
    }

    public void setIdProofBack(Image idProofBack) {
        this.idProofBack = idProofBack;
    }

    public boolean isPhotoRequired() {
        return requirePhoto;
    }

    public String getAdminNote() {
        return adminNote;
    }

    public boolean isRetractable() {
        return retractable;
    }

    boolean retractable;

    public UserProfile getProfile() {
        return profile;
    }

    UserProfile profile;
    KycType type;

    public KycType getType() {
        return type;
    }

    @SerializedName("kyc_1_number")
    String kyc1Number;

    @SerializedName("kyc_2_number")
    String kyc2Number;

    @SerializedName("kyc_1_front")
    Image kyc1Front;
    @SerializedName("kyc_1_back")
    Image kyc1Back;
    @SerializedName("kyc_2_front")
    Image kyc2Front;
    @SerializedName("kyc_2_back")
    Image kyc2Back;


    Image photo;
    Image signature;

    public String getKyc1Number() {
        return kyc1Number;
    }

    public String getKyc2Number() {
        return kyc2Number;
    }

    public boolean isEditable() {
        return editable;
    }

    public Status getStatus() {
        return status;
    }

    Status status;

    public Image getKyc1Front() {
        return kyc1Front;
    }

    public Image getKyc1Back() {
        return kyc1Back;
    }

    public Image getKyc2Front() {
        return kyc2Front;
    }

    public Image getKyc2Back() {
        return kyc2Back;
    }


    public Image getPhoto() {
        return photo;
    }

    public Image getSignature() {
        return signature;
    }


    /**
     * Each status check compares the status name ignoring case, so "Incomplete" and "INCOMPLETE"
     * both count as incomplete.
     */
    public boolean isIncomplete() {
        return status.getName().equalsIgnoreCase("incomplete");
    }

    public boolean isSubmitted() {
        return status.getName().equalsIgnoreCase("submitted");
    }

    public boolean isProcessing() {
        return status.getName().equalsIgnoreCase("processing");
    }

    public boolean isRejected() {
        return status.getName().equalsIgnoreCase("rejected");
    }

    /**
     * Two names count as approved, "approved" and "completed", so a completed record also passes
     * this check.
     */
    public boolean isApproved() {
        return status.getName().equalsIgnoreCase("approved") || status.getName().equalsIgnoreCase("completed");
    }

    public boolean isRetracted() {
        return status.getName().equalsIgnoreCase("retracted");
    }
}
