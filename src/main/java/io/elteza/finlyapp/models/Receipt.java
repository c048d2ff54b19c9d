package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Gson model of an uploaded receipt, such as {"id":7,"note":"…","date":"2024-03-05","image":{…}}.
 */
public class Receipt implements Serializable {

    int id;
    String note;
    Image image;

    @SerializedName("date")
    String sDate;
    /**
     * Filled lazily by getDate, as in Expense.
     */
    private transient Calendar cDate;

    public int getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public String getNote() {
        return note;
    }

    /**
     * Parses the yyyy-MM-dd date once. Returns null while it is missing; on a ParseException the
     * current time stays cached.
     */
    public Calendar getDate() {
        if (cDate == null && sDate != null) {
            cDate = Calendar.getInstance();
            try {
                cDate.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(sDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return cDate;
    }
}
