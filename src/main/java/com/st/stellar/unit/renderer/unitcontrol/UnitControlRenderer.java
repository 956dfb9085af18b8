package com.st.stellar.unit.renderer.unitcontrol;

import com.st.stellar.component.renderer.ComponentNumberControlSWTRenderer;

import javax.inject.Inject;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecp.edit.internal.swt.util.PreSetValidationListeners;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.emf.ecp.view.template.model.VTViewTemplateProvider;
import org.eclipse.emfforms.spi.common.locale.EMFFormsLocaleProvider;
import org.eclipse.emfforms.spi.common.report.ReportService;
import org.eclipse.emfforms.spi.common.validation.PreSetValidationService;
import org.eclipse.emfforms.spi.common.validation.PreSetValidationServiceRunnable;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedException;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.emfforms.spi.core.services.editsupport.EMFFormsEditSupport;
import org.eclipse.emfforms.spi.core.services.label.EMFFormsLabelProvider;
import org.eclipse.emfforms.spi.localization.EMFFormsLocalizationService;
import org.eclipse.emfforms.spi.swt.core.SWTDataElementIdHelper;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Number control renderer that shows the unit of the feature's type next to the text field.
 */
public class UnitControlRenderer extends ComponentNumberControlSWTRenderer {
	
	private Label unitLabel = null;
	
	/**
	 * Default constructor.
	 *
	 * @param vElement
	 *            the view model element to be rendered
	 * @param viewContext
	 *            the view model context
	 * @param reportService
	 *            The {@link ReportService}.
	 * @param emfFormsDatabinding
	 *            The {@link EMFFormsDatabinding} service.
	 * @param emfFormsLabelProvider
	 *            The {@link EMFFormsLabelProvider} service.
	 * @param vtViewTemplateProvider
	 *            The {@link VTViewTemplateProvider} service.
	 * @param emfFormsEditSupport
	 *            The {@link EMFFormsEditSupport}
	 * @param localizationService
	 *            The {@link EMFFormsLocalizationService}
	 * @param localeProvider
	 *            The {@link EMFFormsLocaleProvider}
	 */
	@Inject
	public UnitControlRenderer(final VControl vElement, final ViewModelContext viewContext,
		final ReportService reportService, final EMFFormsDatabinding emfFormsDatabinding,
		final EMFFormsLabelProvider emfFormsLabelProvider, final VTViewTemplateProvider vtViewTemplateProvider,
		final EMFFormsEditSupport emfFormsEditSupport, final EMFFormsLocalizationService localizationService,
		final EMFFormsLocaleProvider localeProvider) {
		super(vElement, viewContext, reportService, emfFormsDatabinding, emfFormsLabelProvider, vtViewTemplateProvider,
			emfFormsEditSupport, localizationService, localeProvider);
	}

	@Override
	protected int getDefaultAlignment() {
		return SWT.RIGHT;
	}
	
	
	Text text = null;
	/* (non-Javadoc)
	 * @see ComponentNumberControlSWTRenderer#createSWTControl(Composite parent)
	 */
	protected Control createSWTControl(Composite parent) {
		
		final Composite composite = new Composite(parent, SWT.NONE);
		
		// Two unequal columns, with the text field first and the optional unit label second;
		// without a unit the second column stays empty.
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER)
		.applyTo(composite);
		
		
		// Kept in a field so the focus runnables can reach the widget after this method returns.
		text = new Text(composite, getTextWidgetStyle());
		
		
		text.setData("org.eclipse.rap.rwt.customVariant",  getTextVariantID()); //$NON-NLS-1$
		
		
		SWTDataElementIdHelper.setElementIdDataForVControl(text,getVElement(), getViewModelContext());
		
		
		text.setMessage(getTextMessage());
		// Reset on each creation so an earlier render's label never gets visibility updates for a
		// composite it does not belong to.
		unitLabel = null;
		try {
			// the unit comes from an annotation on the feature's type
			final EClassifier type = getFeature().getEType();
			// The unit is read only from this annotation key and its "Unit" detail; a missing
			// annotation or an empty value leaves unitLabel null and no label is created.
			final EAnnotation annotation = type.getEAnnotation("com.st.stellar.annotation");
			if (annotation != null) {
				final String unit =  annotation.getDetails().get("Unit");
				if (unit != null && !unit.isEmpty()) {
					unitLabel = new Label(composite, SWT.LEFT);
					// Trailing spaces keep the unit label apart from whatever follows it in the
					// layout.
					unitLabel.setText(unit+"   ");
				}
				
			}
		} 
		catch (final DatabindingFailedException ex) {
			//nothing to do just pass to the next verify
			System.err.println(ex.getMessage());
		}
		
		try {
			// The verify and focus listeners run pre-set validation before a value reaches the
			// model; a failed databinding skips both and leaves the text unvalidated.
			PreSetValidationListeners.create(getViewModelContext()).verify(text,getFeature(), getVElement());
			PreSetValidationListeners.create(getViewModelContext()).focus(text, getFeature(),
				new PreSetValidationServiceRunnable() {
					
					/* (non-Javadoc)
					 * @see org.eclipse.emfforms.spi.common.validation.PreSetValidationServiceRunnable#run(org.eclipse.emfforms.spi.common.validation.PreSetValidationService)
					 */
					public void run(PreSetValidationService validationService) {
						try {
							final EDataType attributeType = ((EAttribute) getFeature()).getEAttributeType();
							final String textFieldText = getTextFromTextField(text, attributeType);
							final Object convertedValue = convert(text,attributeType, textFieldText);
							final Diagnostic textDiag = validationService.validate(getFeature(), convertedValue);
							// Validates the value currently bound in the model, so an invalid
							// entry can be told apart from a model that is already invalid.
							final Diagnostic boundDiag = validationService.validate(getFeature(), getModelValue().getValue());
							// value not yet set in the model but bound value valid (we did a different change elsewhere in the model)=> reset diagnostic
							final boolean isEnteredValueValid = textDiag.getSeverity() == Diagnostic.OK;
							final boolean isBoundValueValid = boundDiag.getSeverity() == Diagnostic.OK;
							// When the text is invalid but the model still holds a valid, non-null
							// value, the stale diagnostic is cleared and the field is refreshed
							// from the model, dropping the typed text.
							if (getModelValue().getValue() != null && !isEnteredValueValid && isBoundValueValid) {
								getVElement().setDiagnostic(null);
								getDataBindingContext().updateTargets();
							}
						} 
						catch (final DatabindingFailedException ex) {
						}
						catch (final IllegalArgumentException ex){
							getVElement().setDiagnostic(null);
							getDataBindingContext().updateTargets();
						}
					}
				},
				
				new Runnable() {
					
					/* (non-Javadoc)
					 * @see java.lang.Runnable#run()
					 */
					public void run() {
						// On focus the whole text is selected so typing replaces the current
						// number.
						text.selectAll();
					}
				});
		} 
		catch (final DatabindingFailedException e) {
		}
		final GridDataFactory gdf = GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, true)
		.span(1, 1);
		// support multi-line string
		if (getEMFFormsEditSupport().isMultiLine(getVElement().getDomainModelReference(),getViewModelContext().getDomainModel())) {
			// Multi-line features get a fixed size hint of 50 by 200 pixels, which is applied in
			// addition to grabbing space.
			gdf.hint(50, 200);
		}
		gdf.applyTo(text);

		return composite;
	}
	
	
	
	/* (non-Javadoc)
	 * @see AbstractSWTRenderer#applyVisible()
	 */
	@Override
	protected void applyVisible() {
		// The unit label is created only when a unit exists, so it is shown or hidden together
		// with the control only in that case.
		if (unitLabel != null) {
			unitLabel.setVisible(getVElement().isVisible());
		}
		super.applyVisible();
	}
	
}
