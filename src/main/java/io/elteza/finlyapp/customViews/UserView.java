/*
 * A row listing a user that a money request can be forwarded to, with the user's name and role
 * name.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.MoneyRequest;

@EViewGroup(R.layout.adapter_view_forwardable_user)
public class UserView extends RelativeLayout {

    @ViewById(R.id.user_name)
    TextView tvName;

    @ViewById(R.id.role)
    TextView tvRole;

    public UserView(Context context) {
        super(context);
    }

    /**
     * Both texts are overwritten on each call, so reused rows keep no stale data; the fields must
     * already be bound.
     */
    public void bind(MoneyRequest.ForwardableUser forwardableUser) {
        tvName.setText(forwardableUser.getUser().getName());
        tvRole.setText(forwardableUser.getUserRole().getName());
    }
}
