/*
 * Base activity that sends API requests over an event bus and keeps a progress popup in step with
 * them. request() queues a Request, records it in requestTracker and posts it on the global bus.
 * The matching ApiSuccessEvent or ApiFailureEvent removes it again, and updateProgress() shows the
 * popup while any tracked request wants loading. afterInject() must run first, because it creates
 * requestTracker and the popup. onStart() obtains the buses that request() and globalBusPost()
 * post on, and popup and dialog work goes through queueHandler, which is notified in onResume and
 * onPause. The class also offers fragment and image-crop helpers.
 */
package io.elteza.finlyapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.libraries.places.api.Places;
import com.google.android.material.tabs.TabLayout;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import io.elteza.finlyapp.CustomDialog.BottomSheetListner;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.SharedPrefsUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ProgressPopup;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.EGlobalBus;
import io.elteza.finlyapp.models.EGlobalBus_;
import io.elteza.finlyapp.models.ELocalBus;
import io.elteza.finlyapp.utils.Constants;
import io.elteza.finlyapp.utils.FunctionQueueHandler;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public abstract class DataControllerActivity extends AppCompatActivity implements BottomSheetListner {

    /**
     * Receives the UI work queued by this class: popup show and hide, popup width, error dialogs
     * and request dispatch. It is notified in onResume and onPause.
     */
    protected FunctionQueueHandler queueHandler = new FunctionQueueHandler();
    /**
     * Read by onBackAction: when true, going back also starts the parent activity declared for
     * this screen.
     */
    protected boolean gcmLoad;
    /**
     * Set by cropImage and cropImageEdit before the crop screen opens, recording which of the two
     * started it.
     */
    protected Constants.Type imageType;
    protected TabLayout tabLayout;
    protected Toolbar toolbar;
    /**
     * Requests still waiting for a success or failure event. It is created in afterInject, so it
     * must exist before request() or updateProgress() runs.
     */
    private ArrayList<Request> requestTracker;
    private ProgressPopup progressPopup;
    /**
     * Both runnables dereference progressPopup, so they rely on afterInject having created it.
     * updateProgress queues the same instances each time.
     */
    protected Runnable runnableShow = new Runnable() {
        @Override
        public void run() {
            progressPopup.showProgress();
        }
    };
    protected Runnable runnableHide = new Runnable() {
        @Override
        public void run() {
            progressPopup.hideProgress();
        }
    };
    /**
     * Bus this activity registers on unless useGlobalBus() is true; request() attaches it to
     * requests that need a response. Created lazily in onStart or getLocalBus.
     */
    protected ELocalBus localBus;
    Uri mImageCaptureUri;
    String view = null;
    private EGlobalBus globalBus;
    /**
     * Guards registration so that onStart, which runs on every return to the foreground, registers
     * only once; onDestroy clears it.
     */
    boolean registered = false;
    boolean started = false;

    /**
     * Checked in onResume. A subclass returns false to stay open without a login, as the drop-down
     * picker does.
     */
    protected boolean requireLoggedInUser() {
        return true;
    }

    /**
     * Places is initialised only when a map key is stored; with no key it is left uninitialised.
     * The key is also written into the application metadata bundle, and a NameNotFoundException
     * there is only logged.
     */
    public void setMapApiKey() {
        if (SharedPrefsUtils.getMapKey() != null) {
            Places.initialize(getApplicationContext(), SharedPrefsUtils.getMapKey(),
                    Locale.US);
        }
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            ai.metaData.putString("com.google.android.geo.API_KEY", SharedPrefsUtils.getMapKey());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void afterInject() {
        // Installs a VM policy built with no detections enabled, replacing any policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            // Portrait is requested first, then replaced by the NOSENSOR request below, which is
            // the setting left in effect.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // The tracker and popup are created here, before any views exist, so request() and the bus
        // handlers can use them once the activity is running.
        requestTracker = new ArrayList<>();
        progressPopup = new ProgressPopup(this);
        setWidthHeight();
        setMapApiKey();
    }

    /**
     * Caches the screen size only once: a stored height below 1 means nothing has been saved yet.
     * Example: on a 1080x2340 display, 2340 and 1080 are stored and later calls skip the lookup.
     */
    private void setWidthHeight() {
        if (SharedPrefsUtils.getHeight() < 1) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float h = metrics.heightPixels;
            float w = metrics.widthPixels;
            SharedPrefsUtils.setHeight(h);
            SharedPrefsUtils.setWidht(w);
        }

    }

    /**
     * The content root's width is zero until layout, so it is read in the first pre-draw pass. The
     * listener removes itself so this runs only once, and returning true lets that frame draw.
     */
    private void setProgressPopupSize() {
        ViewGroup contentView = findViewById(android.R.id.content);
        final ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
        viewGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                final int width = viewGroup.getWidth();
                // The width is applied through the queue, like the other popup changes.
                queueHandler.queueExecution(new Runnable() {
                    @Override
                    public void run() {
                        progressPopup.setWidth(width);
                    }
                });
                return true;
            }
        });

    }

    /**
     * Called once views are bound. Sizing the popup needs the content view, so this must come
     * after setContentView.
     */
    public void afterViews() {
        Utils.hideSoftKeyboard(this);
        setup();
        setProgressPopupSize();

    }

    /**
     * The toolbar here is looked up by R.id.toolbar rather than taken from the protected field.
     * For view values manager, finance_manager, finance or admin, compared ignoring case, both
     * bars get the manager colour; a null view keeps the default colours.
     */
    private void setup() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (view != null && (view.equalsIgnoreCase("manager") || view.equalsIgnoreCase("finance_manager")
                || view.equalsIgnoreCase("finance") || view.equalsIgnoreCase("admin"))) {
            if (tabLayout != null)
                tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryManager));
            if (toolbar != null)
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryManager));

        }
    }

    /**
     * All of the work runs inside the queued runnable. A request that needs a response gets this
     * activity's local bus, so its success or failure event can reach the handlers below. The
     * request is tracked before posting so updateProgress already counts it. A full-screen request
     * also opens LoadingActivity with the request id.
     */
    public void request(final Request request) {
        queueHandler.queueExecution(new Runnable() {
            @Override
            public void run() {
                if (request.isRequiresResponse()) {
                    request.addResponseBuses(getLocalBus());
                }
                requestTracker.add(request);
                updateProgress();
                globalBus.post(request);
                if (request.isShowFullScreenLoading()) {
                    LoadingActivity_.intent(DataControllerActivity.this).request(request.getId()).start();
                }
            }
        });
    }


    public void showPopupError(String error) {
        progressPopup.showError(error);
    }

    public void showError(String message) {
        ErrorAlertDialogActivity_.intent(this).errorMessage(message).start();
    }

    /**
     * Drops the finished request and recomputes the popup. With several requests in flight, the
     * popup stays until no request that wants loading remains.
     */
    @Subscribe
    public void onSuccess(ApiSuccessEvent event) {
        Log.i("POC", "POC Posting Global Bus DataControllerActivity : success : " + event.getApi() + " data : " + event.getData());
        removeRequest(event.getRequest());
        updateProgress();
    }

    /**
     * With gcmLoad set and a parent activity declared for this one, the parent is started with
     * CLEAR_TOP; an unknown class name is logged and skipped. onBackPressed then runs in every
     * case.
     */
    public void onBackAction() {
        if (gcmLoad) {
            String className = NavUtils.getParentActivityName(this);
            Class parentActivity = null;
            try {
                if (className != null) {
                    parentActivity = (Class.forName(className));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (parentActivity != null) {
                Intent intent = new Intent(this, parentActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        onBackPressed();
    }

    @Override
    public void setValue(int value, Object object, int type) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that requires login is finished when no user is logged in.
        if (requireLoggedInUser() && !APIUtils.isUserLoggedIn()) {
            finish();
        }
        queueHandler.onResume();
        // Re-syncs the popup with the requests still tracked after the pause.
        updateProgress();

    }


    @Override
    protected void onPause() {
        super.onPause();
        queueHandler.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        if (globalBus == null) {
            globalBus = EGlobalBus_.getInstance_(this);
        }
        if (localBus == null) {
            localBus = new ELocalBus();
        }
        // Only one bus is registered, chosen by useGlobalBus(). onDestroy chooses the bus to
        // unregister with the same call, so an override must keep returning the same value.
        if (!registered) {
            if (!useGlobalBus()) {
                localBus.register(this);
            }
            if (useGlobalBus()) {
                globalBus.register(this);
            }
            registered = true;
        }
    }

    /**
     * A subclass overrides this to receive events on the shared global bus instead of its own
     * local bus.
     */
    protected boolean useGlobalBus() {
        return false;
    }

    /**
     * Creates the bus lazily so request() can attach it even when called before onStart.
     */
    public ELocalBus getLocalBus() {
        if (localBus == null) {
            localBus = new ELocalBus();
        }
        return localBus;
    }


    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus chosen in onStart, and only if onStart registered.
        if ((globalBus != null || localBus != null) && registered) {
            registered = false;
            if (useGlobalBus()) {
                globalBus.unregister(this);
            }
            if (!useGlobalBus()) {
                localBus.unregister(this);
            }
        }
        super.onDestroy();
    }

    /**
     * The popup shows if any tracked request has showLoading() true. Example: with request A (no
     * loading) and request B (loading) tracked, the popup shows; once B is removed only A remains
     * and the hide runnable is queued. An empty tracker always hides it.
     */
    private void updateProgress() {
        boolean isLoading = false;
        if (requestTracker.size() > 0) {
            for (Request request : requestTracker) {
                if (request.showLoading()) {
                    isLoading = true;
                    break;
                }
            }
        }

        if (!isLoading) {
            queueHandler.queueExecution(runnableHide);
        } else {
            queueHandler.queueExecution(runnableShow);
        }
    }

    /**
     * The request is removed and the popup updated before any redirect, so the loading state is
     * settled even when this screen finishes.
     */
    @Subscribe
    public void onFailure(final ApiFailureEvent event) {
        Log.i("DataControllerActivity", "DataControllerActivity : Failure : " + event.getApi() + " errorMessage : " + event.getErrorMessage());
        Request request = event.getRequest();
        removeRequest(request);
        updateProgress();
        // A 401 message on any API other than AUTH signs the user out: prefs are cleared, login
        // opens and this screen closes. AUTH failures fall through to the checks below.
        if (request.getApi() != API.AUTH &&
                (event.getErrorMessage() != null && event.getErrorMessage().equals("401.Not.Logged.In"))) {
            SharedPrefsUtils.clearPrefs();
            LoginActivity_.intent(this).start();
            finish();
            return;
        }
        // A force-update message opens the update dialog and skips the error dialog.
        if(event.getErrorMessage() != null && event.getErrorMessage().equals("force.update.app")){
            ForceUpdateDialogActivity_.intent(this).start();
            return;
        }

        // A network-unavailable message always shows the error; other failures show it only when
        // the request asks for it. The dialog is queued like the other UI work.
        if ((event.getErrorMessage() != null && event.getErrorMessage().equals("Network unavailable")) || request.showErrorOnLoadingFail()) {
            queueHandler.queueExecution(new Runnable() {
                @Override
                public void run() {
                    showError(event.getErrorMessage());
                }
            });
        }
    }

    /**
     * Iterates over a copy so entries can be removed from requestTracker without a
     * ConcurrentModificationException. Every entry equal to the request is removed, so a request
     * added twice is cleared as well.
     */
    private void removeRequest(Request request) {
        if (requestTracker == null || requestTracker.size() == 0) {
            return;
        }
        ArrayList<Request> temp = new ArrayList<>(requestTracker);
        for (Request originalRequest : temp) {
            if (originalRequest.equals(request)) {
                requestTracker.remove(originalRequest);
            }
        }
    }

    public void loadFragment(Fragment frag, int layoutId) {
        loadFragment(frag, layoutId, 0, 0, true);

    }

    public void loadFragment(Fragment frag, int layoutId, int in, int out) {
        loadFragment(frag, layoutId, in, out, true);

    }

    /**
     * Does nothing when frag is already the container's current fragment. replace is used only
     * when the container holds a fragment and replace is true; otherwise frag is added. Animations
     * apply only when both ids are positive, so the overloads' 0, 0 means none. Any exception,
     * such as a commit after state is saved, is logged and the change is dropped.
     */
    public void loadFragment(Fragment frag, int layoutId, int in, int out, boolean replace) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(layoutId);
            if (frag != fragment) {
                FragmentTransaction ft = fm.beginTransaction();
                if (in > 0 && out > 0) {
                    ft.setCustomAnimations(in, out);
                }
                if (fragment != null && replace) {
                    ft.replace(layoutId, frag);
                } else {
                    ft.add(layoutId, frag);
                }
                ft.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same animation rule as loadFragment; a failed remove is only logged.
     */
    public void unloadFragment(Fragment fragment, int in, int out) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (in > 0 && out > 0) {
                ft.setCustomAnimations(in, out);
            }
            ft.remove(fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts on the global bus obtained in onStart; globalBus is null until the first onStart.
     */
    public void globalBusPost(Object object) {
        globalBus.post(object);
    }

    public CharSequence getLabel() {
        return getTitle();
    }

    public void setLabel(String label) {
        setTitle(label);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * imageType is stored before the crop screen opens, recording which path started the crop;
     * cropImageEdit differs only in the value stored. A padding ratio of 0 starts the crop window
     * at the image edges.
     */
    void cropImage(Uri uri) {
        try {
            imageType = Constants.Type.IMAGE_CROP;
            CropImage.activity(uri)
                    .setInitialCropWindowPaddingRatio(0f).start(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void cropImageEdit(Uri uri) {
        try {
            imageType = Constants.Type.IMAGE_EDIT;
            CropImage.activity(uri)
                    .setInitialCropWindowPaddingRatio(0f).start(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Crop createCrop(Uri uri) {
        return Crop.of(uri, Uri.fromFile(Utils.openFileForImage()));
    }

}
