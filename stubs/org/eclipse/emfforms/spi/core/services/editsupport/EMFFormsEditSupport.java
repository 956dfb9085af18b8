// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.core.services.editsupport;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFFormsEditSupport {

	public boolean isMultiLine(EStructuralFeature reference, EObject object) {
		return "true".equals(
			EcoreUtil.getAnnotation(reference, "http://www.eclipse.org/emf/2002/GenModel", "propertyMultiLine"));
	}
}
