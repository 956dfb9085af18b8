// Stand-in for EMF Forms.
package org.eclipse.emf.ecp.view.spi.model;

import org.eclipse.emf.common.util.Diagnostic;

public class VElement {

	private boolean visible = true;
	private Diagnostic diagnostic;
	private Runnable visibilityListener = () -> {
	};

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		visibilityListener.run();
	}

	/**
	 * Keeps one listener and replaces any earlier one; EMF Forms notifies any number of adapters.
	 */
	public void setVisibilityListener(Runnable visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	public Diagnostic getDiagnostic() {
		return diagnostic;
	}

	public void setDiagnostic(Diagnostic diagnostic) {
		this.diagnostic = diagnostic;
	}
}
