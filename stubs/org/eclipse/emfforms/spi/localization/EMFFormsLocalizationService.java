// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.localization;

public interface EMFFormsLocalizationService {
}
