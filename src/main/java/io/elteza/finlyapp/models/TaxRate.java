/*
 * Holds one tax rate entirely as strings, including the rate and its cgst, sgst and igst parts
 * with their internal ids. The field names are the JSON keys.
 */
package io.elteza.finlyapp.models;

import java.io.Serializable;

public class TaxRate implements Serializable {
    public String id;
    public String name;
    public String rate;
    public String display_name;
    public String cgst_internal_id;
    public String sgst_internal_id;
    public String igst_internal_id;

    public String cgst;
    public String sgst;
    public String igst;
}
