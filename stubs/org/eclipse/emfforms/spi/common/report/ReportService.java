// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.common.report;

import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedReport;

public interface ReportService {

	/**
	 * Takes only a DatabindingFailedReport; EMF Forms takes any AbstractReport.
	 */
	void report(DatabindingFailedReport report);
}
