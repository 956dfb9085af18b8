// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.core.services.databinding;

/**
 * Unlike in EMF Forms, not an AbstractReport subclass.
 */
public class DatabindingFailedReport {

	private final DatabindingFailedException exception;

	public DatabindingFailedReport(DatabindingFailedException exception) {
		this.exception = exception;
	}

	public String getMessage() {
		return exception.getMessage();
	}
}
