/*
 * Holds three strings for one module, an id, an icon and a name, with a getter and setter for each
 * and no validation or defaults beyond null.
 */
package com.torsanix.model.common_entity;

public class ModuleBean {

    private String moduleId;
    private String moduleIcon;
    private String moduleName;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleIcon() {
        return moduleIcon;
    }

    public void setModuleIcon(String moduleIcon) {
        this.moduleIcon = moduleIcon;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
