/*
 * Base fragment that links subclasses to a local event bus and to the hosting
 * DataControllerActivity. The bus is fetched lazily, registered in onStart and unregistered in
 * onStop, so handlers receive events only between those calls. request adds that bus as a response
 * target and hands the request to the activity. queueExecution routes work through a handler that
 * is resumed and paused along with the fragment. The class also offers helpers to add, replace and
 * remove fragments, and it starts image cropping.
 */
package io.elteza.finlyapp.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.theartofdev.edmodo.cropper.CropImage;

import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.activity.DataControllerActivity;
import io.elteza.finlyapp.models.ELocalBus_;
import io.elteza.finlyapp.utils.Constants;
import io.elteza.finlyapp.utils.FunctionQueueHandler;

import java.io.File;

public class DataControllerFragment extends Fragment {

    /**
     * Filter string passed in through arguments and sent as the view query parameter.
     */
    protected String view;
    /**
     * Returned by onCreateView; when it is null, subclasses inflate their own layout.
     */
    protected ViewGroup rootView;
    protected ELocalBus_ localBus;
    protected FunctionQueueHandler queueHandler = new FunctionQueueHandler();
    protected Constants.Type imageType;
    /**
     * Set to true by afterViews, so subclasses that override afterViews must call super for it to
     * change.
     */
    boolean loaded = false;

    public void afterViews() {
        loaded = true;
    }

    public void afterInject() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the queue handler in step with whether the fragment is resumed.
        queueHandler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        queueHandler.onPause();
    }

    public void queueExecution(Runnable runnable) {
        queueHandler.queueExecution(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Same lazy lookup as getLocalBus, so handlers register on the cached instance.
        if (localBus == null) {
            localBus = getLocalBus();
        }

        localBus.register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super means handlers stop receiving events once the fragment stops.
        localBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void refresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    public ELocalBus_ getLocalBus() {
        if (localBus == null) {
            // Obtains the instance for this context once and caches it in the field.
            localBus = ELocalBus_.getInstance_(getContext());
        }

        return localBus;
    }

    public void localPost(Object event) {
        // Posts through the cached field, which is set only after onStart or getLocalBus has run.
        localBus.post(event);
    }

    public void request(Request request) {
        // The request is skipped without notice when the host is not a DataControllerActivity, for
        // example when getActivity returns null before attach.
        if (!(getActivity() instanceof DataControllerActivity)) return;
        // Adding the local bus lets this fragment's @Subscribe handlers receive the response
        // events.
        request.addResponseBuses(getLocalBus());
        ((DataControllerActivity) getActivity()).request(request);
    }

    public void showError(String message) {
        if (!(getActivity() instanceof DataControllerActivity)) return;
        ((DataControllerActivity) getActivity()).showError(message);
    }

    public void loadFragment(Fragment fragment, int id) {
        // Defaults to no custom animation and replace mode.
        loadFragment(fragment, id, 0, 0, true);
    }

    public void loadFragment(Fragment fragment, int id, int enterAnimation, int exitAnimation) {
        loadFragment(fragment, id, enterAnimation, exitAnimation, true);
    }

    public void loadFragment(Fragment fragment, int id, int enterAnimation, int exitAnimation, boolean replace) {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentById(id);
            // Loading the fragment that already occupies the container does nothing.
            if (fragment != currentFragment) {
                FragmentTransaction transaction = fm.beginTransaction();

                // Animations apply only when both ids are positive; for example, (0, anim) keeps
                // the default transition.
                if (enterAnimation > 0 && exitAnimation > 0) {
                    transaction.setCustomAnimations(enterAnimation, exitAnimation);
                }

                // Replace requires an existing fragment; with an empty container, or with replace
                // false, the new fragment is added instead.
                if (currentFragment != null && replace) {
                    transaction.replace(id, fragment);
                } else {
                    transaction.add(id, fragment);
                }
                transaction.commit();
            }
        } catch (Exception e) {
            // Any exception, such as one from a null activity, is printed and swallowed.
            e.printStackTrace();
        }
    }

    public void unloadFragment(Fragment fragment, int enterAnimation, int exitAnimation) {
        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            if (enterAnimation > 0 && exitAnimation > 0) {
                transaction.setCustomAnimations(enterAnimation, exitAnimation);
            }

            transaction.remove(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Uri mImageCaptureUri;

    public void cropImage(Uri sourceUri) {
        try {
            File sdcard = new File(Environment.getExternalStorageDirectory(), "images");
            new File(sdcard, "cacheImage.jpg");
            imageType = Constants.Type.IMAGE_CROP;

            // The crop window starts with zero padding, and the result is delivered to this
            // fragment's onActivityResult.
            CropImage.activity(sourceUri)
                    .setInitialCropWindowPaddingRatio(0)
                    .start(getContext(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
