/*
 * Supplies an Explain.Node tree built from whatever parameters the caller passes.
 */
package com.talvetia.mbank.forms.help;

public interface Explainer {

    Explain.Node getExplain(Object... params);
}
