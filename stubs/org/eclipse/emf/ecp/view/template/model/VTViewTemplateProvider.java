// Stand-in for EMF Forms.
package org.eclipse.emf.ecp.view.template.model;

public interface VTViewTemplateProvider {
}
