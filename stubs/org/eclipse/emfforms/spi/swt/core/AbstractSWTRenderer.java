// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.swt.core;

import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VElement;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractSWTRenderer<T extends VElement> {

	private final T vElement;
	private final ViewModelContext viewContext;
	private Control control;

	/**
	 * Unlike EMF Forms, takes no ReportService and renders without an init() call first.
	 */
	public AbstractSWTRenderer(T vElement, ViewModelContext viewContext) {
		this.vElement = vElement;
		this.viewContext = viewContext;
		vElement.setVisibilityListener(this::applyVisible);
	}

	public T getVElement() {
		return vElement;
	}

	public ViewModelContext getViewModelContext() {
		return viewContext;
	}

	public Control render(Composite parent) throws DatabindingFailedException {
		control = renderControl(parent);
		applyVisible();
		return control;
	}

	protected abstract Control renderControl(Composite parent) throws DatabindingFailedException;

	protected void applyVisible() {
		if (control != null) {
			control.setVisible(vElement.isVisible());
		}
	}
}
