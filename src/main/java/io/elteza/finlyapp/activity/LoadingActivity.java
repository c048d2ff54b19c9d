package io.elteza.finlyapp.activity;

import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

public class LoadingActivity extends DataControllerActivity {
    // Stays open while the given request is ongoing and closes once it succeeds or fails.
    // Closes at once if the request is no longer ongoing; touches outside do not close it.

    int request;

    @Override
    public void afterInject() {
        super.afterInject();
    }

    @Override
    public void afterViews() {
        super.afterViews();
        // The request may already have ended before this screen appeared, in which case no event
        // would arrive to close it.
        if (!EltezaApplication.getInstance().isOngoingRequest(request)) {
            finish();
        }
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onSuccess(ApiSuccessEvent event) {
        // Events for any other request id are ignored.
        if (event.getRequest().getId() == request) {
            finish();
        }
    }

    @Override
    public void onFailure(ApiFailureEvent event) {
        if (event.getRequest().getId() == request) {
            finish();
        }
    }

    /**
     * Back is swallowed, so only a matching success or failure closes the screen.
     */
    @Override
    public void onBackPressed() {
        // do not finish
    }

    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

    @Override
    protected boolean useGlobalBus() {
        return true;
    }
}
