// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.core.services.databinding;

import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class EMFFormsDatabinding {

	/**
	 * Takes a feature rather than a VDomainModelReference, as EMF Forms does.
	 */
	public IEMFValueProperty getValueProperty(EStructuralFeature reference, EObject object)
		throws DatabindingFailedException {
		if (!object.eClass().getEAllStructuralFeatures().contains(reference)) {
			throw new DatabindingFailedException(object.eClass().getName() + " has no " + reference.getName());
		}
		return EMFProperties.value(reference);
	}
}
