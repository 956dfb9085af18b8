/*
 * Loads an Ecore model and creates an instance of the first EClass found among its root object's
 * contents, then shows a form for that instance in an SWT shell. Inside the display realm, each
 * attribute is offered to UnitControlSWTRendererService, its priority is printed and every later
 * value change is logged. Attributes the service accepts get a name label in the first grid column
 * and a rendered unit control in the second. render builds the renderer class by reflection,
 * passing arguments in the order of ComponentNumberControlSWTRenderer's nine-parameter
 * constructor.
 */
package com.st.stellar.unit.renderer.unitcontrol;

import java.io.IOException;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.emfforms.spi.core.services.editsupport.EMFFormsEditSupport;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** Plays the EMF Forms host: a form for an instance of a model's first class. */
public final class UnitControlExample {

	public static void main(String[] args) throws IOException {
		final EObject object = create(args.length > 0 ? args[0] : "example/sample.ecore");
		final Display display = new Display();
		// Data binding observables and the renderer's bindings need a default realm, so the whole
		// form and its event loop run inside it.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			final Shell shell = new Shell(display);
			shell.setLayout(new GridLayout(2, false));
			final ViewModelContext context = () -> object;
			final UnitControlSWTRendererService service = new UnitControlSWTRendererService();
			service.setEMFFormsDatabinding(new EMFFormsDatabinding());
			service.setReportService(report -> System.out.println(report.getMessage()));
			for (final EAttribute attribute : object.eClass().getEAllAttributes()) {
				final VControl control = new VControl(attribute);
				// NaN means the service declines the attribute; any other value is its priority.
				final double priority = service.isApplicable(control, context);
				System.out.println(attribute.getName() + ": " + priority);
				EMFProperties.value(attribute).observe(object)
					.addValueChangeListener(event -> System.out.println(attribute.getName() + " = " + event.diff.getNewValue()));
				// Label and control are added as a pair so the two-column grid keeps each name
				// beside its field.
				if (!Double.isNaN(priority)) {
					new Label(shell, SWT.NONE).setText(attribute.getName());
					render(shell, service, control, context);
				}
			}
			shell.pack();
			shell.open();
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		});
	}

	static EObject create(String path) throws IOException {
		final Resource resource = new EcoreResourceFactoryImpl().createResource(URI.createFileURI(path));
		resource.load(null);
		// Fails with IndexOutOfBoundsException when the loaded resource has no contents.
		return EcoreUtil.create(
			(EClass) EcoreUtil.getObjectByType(resource.getContents().get(0).eContents(), EcorePackage.Literals.ECLASS));
	}

	static UnitControlRenderer render(Shell parent, UnitControlSWTRendererService service, VControl control,
		ViewModelContext context) {
		try {
			// The arguments are control, context, report service, databinding, label provider,
			// template provider, edit support, localization service and locale provider, and only
			// the first public constructor is tried.
			final UnitControlRenderer renderer = (UnitControlRenderer) service.getRendererClass().getConstructors()[0]
				.newInstance(control, context, null, new EMFFormsDatabinding(), null, null, new EMFFormsEditSupport(), null,
					null);
			renderer.render(parent);
			return renderer;
		} catch (final Exception ex) {
			// Wrapping checked reflection and databinding failures lets callers, such as the
			// lambdas in main and in the tests, do without a throws clause.
			throw new IllegalStateException(ex);
		}
	}
}
