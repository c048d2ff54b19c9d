/*
 * Factory subclass of TaskExecutor: getInstance_ builds a new object on every call, and rebind
 * only replaces the stored context and reruns the empty init_.
 */
package io.elteza.finlyapp.DataController;

import android.content.Context;

public final class TaskExecutor_ extends io.elteza.finlyapp.DataController.TaskExecutor {

	private Context context_;

	private TaskExecutor_(Context context) {
		context_ = context;
		init_();
	}

	public static io.elteza.finlyapp.DataController.TaskExecutor_ getInstance_(Context context) {
		return new io.elteza.finlyapp.DataController.TaskExecutor_(context);
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	private void init_() {}

}
