package io.elteza.finlyapp.APIDefinitions.Body;

import com.google.gson.annotations.SerializedName;

/**
 * Each update sets one field; the others stay null and are left out of the JSON.
 */
public class ApiUpdateReportBody extends ApiCustomFieldBody {

    String name = null;
    String memo = null;

    /**
     * A policy id as text, or "nil" for no policy.
     */
    @SerializedName("policy_id")
    String policyId = null;

    public void setName(String name) {
        this.name = name;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
}
