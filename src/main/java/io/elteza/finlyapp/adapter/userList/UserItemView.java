package io.elteza.finlyapp.adapter.userList;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.elteza.finlyapp.models.User;
import io.elteza.finlyapp.utils.Validator;

/**
 * Row view for one user: name, e-mail (or mobile number when there is no e-mail) and the card
 * balance when a card is assigned. Instances come from UserItemView_.build().
 */
public class UserItemView extends FrameLayout {

    TextView tvName;

    TextView tvContact;

    TextView tvCardBalance;

    public UserItemView(Context context) {
        super(context);
    }

    public void bind(User user) {
        tvName.setText(user.getName());
        tvContact.setText(!Validator.isStringEmpty(user.getEmail()) ? user.getEmail() : user.getMobileNumber());
        if (user.getCard() != null && !Validator.isStringEmpty(user.getCard().getBalance())) {
            tvCardBalance.setText("₹ " + user.getCard().getBalance());
            tvCardBalance.setVisibility(VISIBLE);
        } else {
            tvCardBalance.setVisibility(GONE);
        }
    }
}
