/*
 * Uploads a user's KYC details and documents as one authenticated multipart POST to
 * /v1/kyc/{id}.json. The caller must pass an ApiKycBody as apiBody and a Retrofit proxy of the
 * nested KycInterface as o. execute casts both, wraps each document file that is present in a
 * TypedFile, and hands every text field and file to KycInterface.post in a fixed order. Text
 * values, file names, content types and files travel as separate named parts, so each document
 * goes out as a file part beside its name and content-type parts. userId is set from the map's
 * "id" on each call that has a non-null map.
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

public class ApiUpdateKyc extends APIDefinition{
    protected String view = "personal";
    /**
     * This is sent as the {id} path segment and kept on the instance, so a call with a null map
     * posts to the id used last time.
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
    public Class getModelClass(){
        return Kyc.class;
    }

    @Override
    public ApiSuccessEvent createSuccessEventInstance() {
        return new ApiKycSuccessEvent();
    }

    @Override
    public ApiFailureEvent createFailureEventInstance() {
        return new ApiKycFailureEvent();
    }

    public ApiUpdateKyc(ApiInterface ai) {
        super(ai);
    }

    @Override
    public Class getRetrofitInterfaceClass() {
        return KycInterface.class;
    }

    @Override
    public Response execute(HashMap<String, String> hashMap, ApiBody apiBody, Object o) {
        if(hashMap != null) {
            userId = hashMap.get("id");
        }

        // Casting a body of another class throws ClassCastException, while a null body passes the
        // cast but fails with NullPointerException on the first getter below.
        ApiKycBody kycBody = ((ApiKycBody)apiBody);
        KycInterface kycInterface = ((KycInterface)o);

        // Each document is wrapped only when its data is non-null, and an absent document stays
        // null, which Retrofit leaves out of the multipart body, so no part is sent for it. Every
        // file gets the MIME type multipart/form-data, whatever content type the body reports for
        // it; the reported type travels separately in that document's content_type part.
        TypedFile kyc1BackFile = kycBody.getKyc1BackData() != null?new TypedFile("multipart/form-data",
                kycBody.getKyc1BackData()):null;
        TypedFile kyc1FrontFile = kycBody.getKyc1FrontData() != null?new TypedFile("multipart/form-data",
                kycBody.getKyc1FrontData()):null;
        TypedFile kyc2BackFile = kycBody.getKyc2BackData() != null?new TypedFile("multipart/form-data",
                kycBody.getKyc2BackData()):null;
        TypedFile kyc2FrontFile = kycBody.getKyc2FrontData() != null?new TypedFile("multipart/form-data",
                kycBody.getKyc2FrontData()):null;
        TypedFile idProofBackFile = kycBody.getIdProofBackData() != null? new TypedFile("multipart/form-data",
        kycBody.getIdProofBackData()):null;
        TypedFile idProofFrontFile = kycBody.getIdProofFrontData() != null? new TypedFile("multipart/form-data",
                kycBody.getIdProofFrontData()):null;
        TypedFile photoFile = kycBody.getPhotoData() != null? new TypedFile("multipart/form-data",
                kycBody.getPhotoData()):null;
        TypedFile signatureFile = kycBody.getSignatureData() != null? new TypedFile("multipart/form-data",
                kycBody.getSignatureData()):null;

        // Arguments bind to parts purely by position, and nearly every parameter is a String, so
        // swapping two here still compiles but sends each value under the other's part name. For
        // example, exchanging getKyc1Number and getKyc2Number would send the first document number
        // as kyc_2_number. Keep this list in the same order as the post declaration.
        return kycInterface.post(this.userId,
                kycBody.getEmployeeId(),
                kycBody.getTypeName(),
                kycBody.getKyc1Number(),
                kycBody.getKyc2Number(),
                kycBody.getKyc1FrontContentType(),
                kycBody.getKyc1FrontFilename(),
                kyc1FrontFile,
                kycBody.getKyc1BackContentType(),
                kycBody.getKyc1BackFilename(),
                kyc1BackFile,
                kycBody.getKyc2FrontContentType(),
                kycBody.getKyc2FrontFileName(),
                kyc2FrontFile,
                kycBody.getKyc2BackContentType(),
                kycBody.getKyc2BackFileName(),
                kyc2BackFile,
                kycBody.getPhotoContentType(),
                kycBody.getPhotoFilename(),
                photoFile,
                kycBody.getSignatureContentType(),
                kycBody.getSignatureFilename(),
                signatureFile,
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
                idProofFrontFile,
                kycBody.getIdProofBackContentType(),
                kycBody.getIdProofBackFileName(),
                idProofBackFile);
    }

    @Override
    public HashMap<String, String> getHeaderMap(HashMap<String, String> hashMap) {
        return null;
    }

    public  interface KycInterface {
        @Multipart
        @POST("/v1/kyc/{id}.json")
        Response post(@Path("id") String userId,
        @Part("employee_id") String employeeId,
        @Part("type_name") String typeName,
        @Part("kyc_1_number") String kyc1Number,
        @Part("kyc_2_number") String kyc2Number,
        @Part("kyc_1_front_content_type") String kyc1FrontContentType,
        @Part("kyc_1_front_file_name") String kyc1FrontFileName,
        @Part("kyc_1_front_file") TypedFile kyc1FrontFile,
        @Part("kyc_1_back_content_type") String kyc1BackContentType,
        @Part("kyc_1_back_file_name") String kyc1BackFileName,
        @Part("kyc_1_back_file") TypedFile kyc1BackFile,
        @Part("kyc_2_front_content_type") String kyc2FrontContentType,
        @Part("kyc_2_front_file_name") String kyc2FrontFileName,
        @Part("kyc_2_front_file") TypedFile kyc2FrontFile,
        @Part("kyc_2_back_content_type") String kyc2BackContentType,
        @Part("kyc_2_back_file_name") String kyc2BackFileName,
        @Part("kyc_2_back_file") TypedFile kyc2BackFile,
        @Part("photo_content_type") String photoContentType,
        @Part("photo_file_name") String photoFileName,
        @Part("photo_file") TypedFile photoFile,
        @Part("signature_content_type") String signatureContentType,
        @Part("signature_file_name") String signatureFileName,
        @Part("signature_file") TypedFile signatureFile,
        @Part("first_name") String firstName,
        @Part("last_name") String lastName,
        @Part("mothers_maiden_name") String mothersMaidenName,
        @Part("gender") String gender,
        @Part("date_of_birth") String birthDate,
        @Part("address_1") String address1,
        @Part("address_2") String address2,
        @Part("city") String city,
        @Part("state_name") String stateName,
        @Part("pin_code") String pinCode,
        @Part("dummy") String dummyVal,
        @Part("id_proof_front_content_type") String idProofFrontContentType,
        @Part("id_proof_front_file_name") String idProofFrontFileName,
        @Part("id_proof_front_file") TypedFile idProofFrontFile,
        @Part("id_proof_back_content_type") String idProofBackContentType,
        @Part("id_proof_back_file_name") String idProofBackFileName,
        @Part("id_proof_back_file") TypedFile idProofBackFile);
    }

    /**
     * The event classes are inner classes, so each event holds a reference to the ApiUpdateKyc
     * that created it.
     */
    public class ApiKycFailureEvent extends ApiFailureEvent {

    }

    public class ApiKycSuccessEvent extends ApiSuccessEvent{

    }
}
