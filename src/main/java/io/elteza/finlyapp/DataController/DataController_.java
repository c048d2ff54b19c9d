/*
 * Singleton subclass that sets the global bus on DataController and runs afterInject once, holding
 * the application context so no shorter-lived context is kept.
 */
package io.elteza.finlyapp.DataController;

import android.content.Context;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.models.EGlobalBus_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataController_ extends DataController {

	private Context context_;

	private static DataController_ instance_;

	private DataController_(Context context) {
		context_ = context;
	}

	public static DataController_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new DataController_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		bus = EGlobalBus_.getInstance_(context_);
		afterInject();
	}

	@Subscribe
	@Override
	public void request(final Request request) {
		super.request(request);
	}

	@Subscribe
	@Override
	public void retry(final RetryRequest retryRequest) {
		super.retry(retryRequest);
	}

}
