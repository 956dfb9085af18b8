/*
 * Decides whether controls get the unit renderer: isApplicable resolves the control's bound
 * feature through the databinding service and scores it 10 only when the feature's type is not an
 * enum and carries the "com.st.stellar.annotation" annotation with a non-empty "Unit" detail,
 * otherwise NaN. The renderer repeats the same annotation check to create its unit label.
 */
package com.st.stellar.unit.renderer.unitcontrol;

import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.emf.ecp.view.spi.model.VElement;
import org.eclipse.emfforms.spi.common.report.ReportService;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedException;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedReport;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.emfforms.spi.swt.core.AbstractSWTRenderer;
import org.eclipse.emfforms.spi.swt.core.di.EMFFormsDIRendererService;

/**
 * Renderer service for controls whose non-enum type carries a unit annotation.
 */
public class UnitControlSWTRendererService implements EMFFormsDIRendererService<VControl> {

	private EMFFormsDatabinding databindingService;
	private ReportService reportService;

	/**
	 * Both setters must run before isApplicable, which calls both services.
	 */
	protected void setEMFFormsDatabinding(EMFFormsDatabinding databindingService) {
		this.databindingService = databindingService;
	}

	protected void setReportService(ReportService reportService) {
		this.reportService = reportService;
	}

	public double isApplicable(VElement vElement, ViewModelContext viewModelContext) {

		// NaN tells the framework this service does not apply.
		if (!VControl.class.isInstance(vElement)) {
			return Double.NaN;
		}

		final VControl control = (VControl) vElement;

		if (control.getDomainModelReference() == null) {
			return Double.NaN;
		}

		final IValueProperty valueProperty;
		try {
			valueProperty = databindingService.getValueProperty(control.getDomainModelReference(),
				viewModelContext.getDomainModel());
		} 
		catch (final DatabindingFailedException ex) {
			// A binding failure is reported and the control is declined instead of propagating the
			// exception.
			reportService.report(new DatabindingFailedReport(ex));
			return Double.NaN;
		}
		final EStructuralFeature eStructuralFeature = EStructuralFeature.class.cast(valueProperty.getValueType());
		final EClassifier type = eStructuralFeature.getEType();
		// Enum-typed features are skipped even if annotated, leaving them to other renderers.
		if(!EEnum.class.isInstance(type)){
			final EAnnotation annotation = type.getEAnnotation("com.st.stellar.annotation");
			if (annotation != null) {
				final String unit =  annotation.getDetails().get("Unit");
				if (unit != null && !unit.isEmpty()) {
					// For example, a type annotated with Unit "mm" yields 10, while an empty ""
					// unit falls through to NaN.
					return 10;
				}		
			}
		}

		return Double.NaN;
	}

	public Class<? extends AbstractSWTRenderer<VControl>> getRendererClass() {
		return UnitControlRenderer.class;
	}
}
