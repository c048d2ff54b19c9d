/*
 * Describes a stored image or document by its file format and four link sizes; each link getter
 * passes the stored value through Utils.handleUrl instead of returning it as is.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.io.Serializable;

public class Image implements Serializable {
    @SerializedName("file_format")
    String fileType;
    String original;
    String large;
    String normal;
    String thumb;

    /**
     * True for "pdf" or "application/pdf" in any letter case, so "PDF" counts and "image/pdf" does
     * not; an empty format gives false.
     */
    public boolean isPdf() {
        if (Validator.isStringEmpty(fileType)) return false;
        return fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("application/pdf");
    }

    public String getFileType() {
        return fileType;
    }

    public String getOriginal() {
        return Utils.handleUrl(original);
    }

    public String getLarge() {
        return Utils.handleUrl(large);
    }

    public String getNormal() {
        return Utils.handleUrl(normal);
    }

    public String getThumb() {
        return Utils.handleUrl(thumb);
    }
}
