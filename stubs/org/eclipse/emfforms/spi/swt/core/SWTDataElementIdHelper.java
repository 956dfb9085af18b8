// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.swt.core;

import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.swt.widgets.Control;

public final class SWTDataElementIdHelper {

	public static void setElementIdDataForVControl(Control control, VControl vControl, ViewModelContext context) {
		control.setData("elementId", vControl.getDomainModelReference().getName());
	}
}
