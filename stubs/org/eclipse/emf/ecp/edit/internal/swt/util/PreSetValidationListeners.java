// Stand-in for EMF Forms.
package org.eclipse.emf.ecp.edit.internal.swt.util;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VElement;
import org.eclipse.emfforms.spi.common.validation.PreSetValidationService;
import org.eclipse.emfforms.spi.common.validation.PreSetValidationServiceRunnable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public final class PreSetValidationListeners {

	private final PreSetValidationService validationService = new PreSetValidationService();

	public static PreSetValidationListeners create(ViewModelContext context) {
		return new PreSetValidationListeners();
	}

	public void verify(Text text, EStructuralFeature feature, VElement element) {
		text.addListener(SWT.Verify, event -> {
			final String old = text.getText();
			final Object value;
			try {
				value = EcoreUtil.createFromString((EDataType) feature.getEType(),
					old.substring(0, event.start) + event.text + old.substring(event.end));
			} catch (final RuntimeException ex) {
				return;
			}
			final Diagnostic diagnostic = validationService.validate(feature, value);
			element.setDiagnostic(diagnostic.getSeverity() == Diagnostic.OK ? null : diagnostic);
		});
	}

	public void focus(Text text, EStructuralFeature feature, PreSetValidationServiceRunnable focusOut,
		Runnable focusIn) {
		text.addListener(SWT.FocusIn, event -> focusIn.run());
		text.addListener(SWT.FocusOut, event -> focusOut.run(validationService));
	}
}
