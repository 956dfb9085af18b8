/*
 * Checks the unit control service and its renderer against the first class of
 * example/sample.ecore, which is reloaded before each test because the first test changes the
 * loaded types. One test covers which controls the service accepts with priority 10 and which it
 * declines with NaN. The other renders a control in a display realm and fires focus events by hand
 * to check the unit label, model writes, validation diagnostics, reformatting, selection and
 * visibility.
 */
package com.st.stellar.unit.renderer.unitcontrol;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.*;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.Before;
import org.junit.Test;

public class UnitControlTest {

	private final UnitControlSWTRendererService service = new UnitControlSWTRendererService();
	private EObject board;
	/**
	 * Reads board at call time, so the context always sees the object reloaded by load.
	 */
	private final ViewModelContext context = () -> board;

	@Before
	public void load() throws IOException {
		board = UnitControlExample.create("example/sample.ecore");
	}

	private EAttribute attribute(int index) {
		return board.eClass().getEAllAttributes().get(index);
	}

	@Test
	public void picksTheUnitControlForAnnotatedNonEnumTypesOnly() {
		final List<Object> reports = new ArrayList<>();
		service.setEMFFormsDatabinding(new EMFFormsDatabinding());
		service.setReportService(reports::add);
		assertEquals(10, service.isApplicable(new VControl(attribute(0)), context), 0);
		assertEquals(10, service.isApplicable(new VControl(attribute(1)), context), 0);
		final EClassifier enumType = EcoreFactory.eINSTANCE.createEEnum();
		// The enum type also carries a Unit annotation, so being an enum is the only reason left
		// for the decline.
		EcoreUtil.setAnnotation(enumType, "com.st.stellar.annotation", "Unit", "MHz");
		attribute(1).setEType(enumType);
		EcoreUtil.setAnnotation(attribute(0).getEType(), "com.st.stellar.annotation", "Unit", "");
		for (final VElement declined : List.of(new VControl(attribute(0)), new VControl(attribute(1)),
			new VControl(attribute(2)), new VElement(), new VControl(null),
			new VControl(EcoreFactory.eINSTANCE.createEAttribute()))) {
			assertEquals(Double.NaN, service.isApplicable(declined, context), 0);
		}
		// Exactly one of the declined controls is expected to produce a databinding failure
		// report.
		assertEquals(1, reports.size());
	}

	@Test
	public void showsTheUnitAndLetsOnlyValidNumbersReachTheModel() {
		Realm.runWithDefault(DisplayRealm.getRealm(Display.getDefault()), () -> {
			final Shell shell = new Shell();
			final VControl control = new VControl(attribute(0));
			final Text text = UnitControlExample.render(shell, service, control, context).text;
			// The unit label is the second child of the composite that holds the text.
			final Label unit = (Label) text.getParent().getChildren()[1];
			assertEquals("V   ", unit.getText());
			text.setText("3");
			// Setting the text alone does not reach the model; the binding writes to the model
			// only on FocusOut.
			text.notifyListeners(SWT.FocusOut, null);
			assertEquals(3.0, board.eGet(attribute(0)));
			text.setText("7");
			// Editing the text to "7" already leaves a diagnostic on the control before any
			// focus-out.
			assertNotNull(control.getDiagnostic());
			text.notifyListeners(SWT.FocusOut, null);
			// After the rejected value, the field shows the model's 3.0 again and the diagnostic
			// is cleared.
			assertEquals("3.0", text.getText());
			assertEquals(3.0, board.eGet(attribute(0)));
			assertNull(control.getDiagnostic());
			text.setText("volts");
			text.notifyListeners(SWT.FocusOut, null);
			assertEquals("3.0", text.getText());
			text.notifyListeners(SWT.FocusIn, null);
			assertEquals("3.0", text.getSelectionText());
			control.setVisible(false);
			assertFalse(unit.getVisible());
			// Attribute 2, which the service declines, still renders, but with no unit label
			// beside its text.
			assertEquals(1, UnitControlExample.render(shell, service, new VControl(attribute(2)), context).text
				.getParent().getChildren().length);
			shell.dispose();
		});
	}
}
