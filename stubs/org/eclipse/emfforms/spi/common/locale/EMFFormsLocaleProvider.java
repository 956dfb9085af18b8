// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.common.locale;

public interface EMFFormsLocaleProvider {
}
