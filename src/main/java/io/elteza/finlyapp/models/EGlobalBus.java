/*
 * Otto event bus that AndroidAnnotations provides as one app-wide instance.
 */
package io.elteza.finlyapp.models;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class EGlobalBus extends Bus {

}
