/*
 * Abstract number-control renderer. A subclass builds the widgets, and renderControl takes the
 * Text that must be the first child of the returned composite and binds its text to the model
 * feature, writing to the model only on focus-out. Text travels to the model through the
 * getTextFromTextField and convert hooks and comes back through EcoreUtil.convertToString, so a
 * subclass changes parsing by overriding those two hooks. On each call, the feature and its
 * observable are resolved through the databinding service from the control's domain model
 * reference and the context's domain model.
 */
package com.st.stellar.component.renderer;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.emf.ecp.view.template.model.VTViewTemplateProvider;
import org.eclipse.emfforms.spi.common.locale.EMFFormsLocaleProvider;
import org.eclipse.emfforms.spi.common.report.ReportService;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedException;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.emfforms.spi.core.services.editsupport.EMFFormsEditSupport;
import org.eclipse.emfforms.spi.core.services.label.EMFFormsLabelProvider;
import org.eclipse.emfforms.spi.localization.EMFFormsLocalizationService;
import org.eclipse.emfforms.spi.swt.core.AbstractSWTRenderer;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Number control: a text field, first in the control's composite, bound to the model at focus-out.
 */
public abstract class ComponentNumberControlSWTRenderer extends AbstractSWTRenderer<VControl> {

	private final EMFFormsDatabinding emfFormsDatabinding;
	private final EMFFormsEditSupport emfFormsEditSupport;
	/**
	 * Holds every binding that renderControl creates; subclasses reach it through
	 * getDataBindingContext.
	 */
	private final DataBindingContext dataBindingContext = new DataBindingContext();

	public ComponentNumberControlSWTRenderer(final VControl vElement, final ViewModelContext viewContext,
		final ReportService reportService, final EMFFormsDatabinding emfFormsDatabinding,
		final EMFFormsLabelProvider emfFormsLabelProvider, final VTViewTemplateProvider vtViewTemplateProvider,
		final EMFFormsEditSupport emfFormsEditSupport, final EMFFormsLocalizationService localizationService,
		final EMFFormsLocaleProvider localeProvider) {
		super(vElement, viewContext);
		this.emfFormsDatabinding = emfFormsDatabinding;
		this.emfFormsEditSupport = emfFormsEditSupport;
	}

	/**
	 * Must return a Composite whose first child is the Text to bind, or the casts in renderControl
	 * fail.
	 */
	protected abstract Control createSWTControl(Composite parent) throws DatabindingFailedException;

	@Override
	protected Control renderControl(Composite parent) throws DatabindingFailedException {
		final Control control = createSWTControl(parent);
		final Text text = (Text) ((Composite) control).getChildren()[0];
		// Throws ClassCastException if the bound feature is a reference rather than an attribute.
		final EDataType type = ((EAttribute) getFeature()).getEAttributeType();
		// bindValue first copies the model value into the field. After that, the target-to-model
		// converter ignores its incoming value and rereads the field through the hooks: " 3 " is
		// trimmed to "3" and becomes 3.0 for a double type, while a model value of 3.0 is shown as
		// "3.0".
		dataBindingContext.bindValue(WidgetProperties.text(SWT.FocusOut).observe(text), getModelValue(),
			UpdateValueStrategy.create(IConverter.create(String.class, Object.class,
				value -> convert(text, type, getTextFromTextField(text, type)))),
			UpdateValueStrategy.create(IConverter.create(Object.class, String.class,
				value -> EcoreUtil.convertToString(type, value))));
		return control;
	}

	protected int getDefaultAlignment() {
		return SWT.LEFT;
	}

	protected int getTextWidgetStyle() {
		return SWT.SINGLE | SWT.BORDER | getDefaultAlignment();
	}

	protected String getTextVariantID() {
		return "number_control";
	}

	protected String getTextMessage() {
		return "Enter a number";
	}

	/**
	 * Resolved anew on every call; throws DatabindingFailedException when the domain model's class
	 * lacks the referenced feature.
	 */
	private IEMFValueProperty getValueProperty() throws DatabindingFailedException {
		return emfFormsDatabinding.getValueProperty(getVElement().getDomainModelReference(),
			getViewModelContext().getDomainModel());
	}

	protected EStructuralFeature getFeature() throws DatabindingFailedException {
		// The value type of an EMF value property is its feature.
		return (EStructuralFeature) getValueProperty().getValueType();
	}

	protected IObservableValue getModelValue() throws DatabindingFailedException {
		// Each call creates a new observable.
		return getValueProperty().observe(getViewModelContext().getDomainModel());
	}

	protected DataBindingContext getDataBindingContext() {
		return dataBindingContext;
	}

	protected EMFFormsEditSupport getEMFFormsEditSupport() {
		return emfFormsEditSupport;
	}

	protected String getTextFromTextField(Text text, EDataType attributeType) {
		return text.getText().trim();
	}

	/**
	 * Throws for text the data type can't parse, such as "volts" for a double.
	 */
	protected Object convert(Text text, EDataType attributeType, String value) {
		return EcoreUtil.createFromString(attributeType, value);
	}
}
