/*
 * Otto event bus with default scope, so each request gets a new instance.
 */
package io.elteza.finlyapp.models;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Default)
public class ELocalBus extends Bus {

}
