/*
 * Adds nothing of its own; all its behaviour comes from DataControllerActivity.
 */
package io.elteza.finlyapp.activity;

public class KycActivityOld extends DataControllerActivity {
}
