// Stand-in for EMF Forms.
package org.eclipse.emf.ecp.view.spi.model;

import org.eclipse.emf.ecore.EStructuralFeature;

public class VControl extends VElement {

	/**
	 * Holds a feature here; in EMF Forms the domain model reference is a VDomainModelReference.
	 */
	private final EStructuralFeature domainModelReference;

	public VControl(EStructuralFeature domainModelReference) {
		this.domainModelReference = domainModelReference;
	}

	public EStructuralFeature getDomainModelReference() {
		return domainModelReference;
	}
}
