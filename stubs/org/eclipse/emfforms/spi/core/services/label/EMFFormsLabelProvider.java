// Stand-in for EMF Forms.
package org.eclipse.emfforms.spi.core.services.label;

public interface EMFFormsLabelProvider {
}
