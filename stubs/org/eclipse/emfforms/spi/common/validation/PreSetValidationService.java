// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.common.validation;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.Diagnostician;

/**
 * A class here; in EMF Forms this is an interface.
 */
public class PreSetValidationService {

	public Diagnostic validate(EStructuralFeature feature, Object value) {
		return Diagnostician.INSTANCE.validate((EDataType) feature.getEType(), value);
	}
}
