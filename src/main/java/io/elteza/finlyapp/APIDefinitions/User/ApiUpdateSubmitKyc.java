/*
 * Sends a user's Kyc details and up to eight attached files as one bearer-authenticated multipart
 * POST to the update_and_submit endpoint, and declares Kyc as the model class for the reply. The
 * work happens in execute. It reads the user id from the data map and casts the generic body to
 * ApiKycBody. It then wraps each non-null file from that body in a TypedFile and passes
 * everything, by position, to the nested Retrofit KycInterface. The other overrides only describe
 * the request: no storage preference, a null header map, and which event class to create on
 * success or on failure.
 */
package io.elteza.finlyapp.APIDefinitions.User;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiKycBody;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Kyc;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public class ApiUpdateSubmitKyc extends APIDefinition {

    protected String view = "personal";
    /**
     * Kept as a field, so a call to execute with a null data map reuses the id from an earlier
     * call; it starts as null.
     */
    protected String userId = null;

    @Override
    public Request.Type getType() {
        return Request.Type.POST;
    }

    @Override
    public StoragePreferenceType getStoragePreferencesType() {
        return StoragePreferenceType.NONE;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.BEARER;
    }

    @Override
    public Class getModelClass() {
        return Kyc.class;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiKycSubmitSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiKycSubmitFailureEvent();
    }

    public ApiUpdateSubmitKyc(ApiInterface ai) {
        super(ai);
    }

    /**
     * execute casts interfaceInstance to KycInterface, so the instance supplied for this class has
     * to implement it; any other class makes that cast throw ClassCastException.
     */
    @Override
    public Class getRetrofitInterfaceClass() {
        return KycInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> data, ApiBody body, Object interfaceInstance) {
        // The id is read from the key "id", not "user_id" as in the other user requests; a
        // non-null map without that key sets userId to null.
        if(data != null) {
            userId = data.get("id");
        }

        // The body must be an ApiKycBody: any other ApiBody subtype throws ClassCastException
        // here, and a null body passes the cast but throws NullPointerException at the first
        // getter below.
        ApiKycBody kycBody = (ApiKycBody) body;
        KycInterface kycInterface = (KycInterface) interfaceInstance;

        // Each file is wrapped only when its getter returns non-null; otherwise the matching
        // argument stays null. Every wrapper is labelled multipart/form-data whatever the file
        // holds, while the content type reported by the body travels separately in that file's own
        // *_content_type text part.
        TypedFile idProofBack = null;
        if(kycBody.getIdProofBackData() != null) {
            idProofBack = new TypedFile("multipart/form-data", kycBody.getIdProofBackData());
        }

        TypedFile idProofFront = null;
        if(kycBody.getIdProofFrontData() != null) {
            idProofFront = new TypedFile("multipart/form-data", kycBody.getIdProofFrontData());
        }

        TypedFile kyc1Back = null;
        if(kycBody.getKyc1BackData() != null) {
            kyc1Back = new TypedFile("multipart/form-data", kycBody.getKyc1BackData());
        }

        TypedFile kyc1Front = null;
        if(kycBody.getKyc1FrontData() != null) {
            kyc1Front = new TypedFile("multipart/form-data", kycBody.getKyc1FrontData());
        }

        TypedFile kyc2Back = null;
        if(kycBody.getKyc2BackData() != null) {
            kyc2Back = new TypedFile("multipart/form-data", kycBody.getKyc2BackData());
        }

        TypedFile kyc2Front = null;
        if(kycBody.getKyc2FrontData() != null) {
            kyc2Front = new TypedFile("multipart/form-data", kycBody.getKyc2FrontData());
        }

        TypedFile photo = null;
        if(kycBody.getPhotoData() != null) {
            photo = new TypedFile("multipart/form-data", kycBody.getPhotoData());
        }

        TypedFile signature = null;
        if(kycBody.getSignatureData() != null) {
            signature = new TypedFile("multipart/form-data", kycBody.getSignatureData());
        }

        // Arguments are matched to parts purely by position, so this order must follow the
        // parameter list of KycInterface.post. Swapping two adjacent String arguments still
        // compiles but sends each value under the other part name. userId fills the {id} segment
        // of the path, and the literal "dummy val" fills the dummy part on every request.
        return kycInterface.post(
                userId,
                kycBody.getEmployeeId(),
                kycBody.getTypeName(),
                kycBody.getKyc1Number(),
                kycBody.getKyc2Number(),
                kycBody.getKyc1FrontContentType(),
                kycBody.getKyc1FrontFilename(),
                kyc1Front,
                kycBody.getKyc1BackContentType(),
                kycBody.getKyc1BackFilename(),
                kyc1Back,
                kycBody.getKyc2FrontContentType(),
                kycBody.getKyc2FrontFileName(),
                kyc2Front,
                kycBody.getKyc2BackContentType(),
                kycBody.getKyc2BackFileName(),
                kyc2Back,
                kycBody.getPhotoContentType(),
                kycBody.getPhotoFilename(),
                photo,
                kycBody.getSignatureContentType(),
                kycBody.getSignatureFilename(),
                signature,
                kycBody.getFirstName(),
                kycBody.getLastName(),
                kycBody.getMothersMaidenName(),
                kycBody.getGender(),
                kycBody.getDateOfBirth(),
                kycBody.getAddressLine1(),
                kycBody.getAddressLine2(),
                kycBody.getCity(),
                kycBody.getState(),
                kycBody.getPinCode(),
                "dummy val",
                kycBody.getIdProofFrontContentType(),
                kycBody.getIdProofFrontFileName(),
                idProofFront,
                kycBody.getIdProofBackContentType(),
                kycBody.getIdProofBackFileName(),
                idProofBack
        );
    }

    /**
     * Returns null for every input; this request builds no header map of its own.
     */
    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> data) {
        return null;
    }

    public interface KycInterface {
        @Multipart
        @POST("/v1/kyc/{id}/update_and_submit.json")
        Response post(
                        @Path("id") String userId,
                        @Part("employee_id")String employeeId,
                        @Part("type_name")String typeName,
                        @Part("kyc_1_number")String kyc1Number,
                        @Part("kyc_2_number")String kyc2Number,
                        @Part("kyc_1_front_content_type")String kyc1FrontContentType,
                        @Part("kyc_1_front_file_name")String kyc1FrontFileName,
                        @Part("kyc_1_front_file")TypedFile kyc1FrontFile,
                        @Part("kyc_1_back_content_type")String kyc1BackContentType,
                        @Part("kyc_1_back_file_name")String kyc1BackFileName,
                        @Part("kyc_1_back_file")TypedFile kyc1BackFile,
                        @Part("kyc_2_front_content_type")String kyc2FrontContentType,
                        @Part("kyc_2_front_file_name")String kyc2FrontFileName,
                        @Part("kyc_2_front_file")TypedFile kyc2FrontFile,
                        @Part("kyc_2_back_content_type")String kyc2BackContentType,
                        @Part("kyc_2_back_file_name")String kyc2BackFileName,
                        @Part("kyc_2_back_file")TypedFile kyc2BackFile,
                        @Part("photo_content_type")String photoContentType,
                        @Part("photo_file_name")String photoFileName,
                        @Part("photo_file")TypedFile photoFile,
                        @Part("signature_content_type")String signatureContentType,
                        @Part("signature_file_name")String signatureFileName,
                        @Part("signature_file")TypedFile signatureFile,
                        @Part("first_name")String firstName,
                        @Part("last_name")String lastName,
                        @Part("mothers_maiden_name")String mothersMaidenName,
                        @Part("gender")String gender,
                        @Part("date_of_birth")String dateOfBirth,
                        @Part("address_1")String address1,
                        @Part("address_2")String address2,
                        @Part("city")String city,
                        @Part("state_name")String stateName,
                        @Part("pin_code")String pinCode,
                        @Part("dummy")String dummyData,
                        @Part("id_proof_front_content_type")String idProofFrontContentType,
                        @Part("id_proof_front_file_name")String idProofFrontFileName,
                        @Part("id_proof_front_file")TypedFile idProofFrontFile,
                        @Part("id_proof_back_content_type")String idProofBackContentType,
                        @Part("id_proof_back_file_name")String idProofBackFileName,
                        @Part("id_proof_back_file")TypedFile idProofBackFile
        );
    }

    /**
     * Carries no fields; only its type tells a Kyc submit success apart from other requests'
     * events.
     */
    public class ApiKycSubmitSuccessEvent extends ApiSuccessEvent {}

    public class ApiKycSubmitFailureEvent extends ApiFailureEvent {}
}
