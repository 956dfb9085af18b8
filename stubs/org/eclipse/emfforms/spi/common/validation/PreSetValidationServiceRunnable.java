// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.common.validation;

public interface PreSetValidationServiceRunnable {

	void run(PreSetValidationService validationService);
}
