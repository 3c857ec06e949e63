/*
 * Fluent builder around a single TemplateEdit created with the builder. Each setter forwards its
 * value to that object and returns this, so calls can be chained. build hands back that same
 * instance rather than a copy, so a setter called after build still changes the returned object,
 * and two build calls return the same object.
 */
package com.zaldavex.maker.model;

import com.zaldavex.maker.model.ImageTemplate;
import com.zaldavex.maker.model.TemplateEdit;
import com.zaldavex.maker.model.TextTemplate;

import java.util.List;

public class TemplateBuilder {

    private TemplateEdit templateEdit = new TemplateEdit();
    public TemplateEdit build(){
        return templateEdit;
    }

    public TemplateBuilder setIsOfLine(boolean ofline) {
        templateEdit.setOfline(ofline);
        return this;
    }

    public TemplateBuilder setName(String name) {
        templateEdit.setName(name);
        return this;
    }
    public TemplateBuilder setPathOnline(String pathOnline) {
        templateEdit.setPathOnline(pathOnline);
        return this;
    }
    public TemplateBuilder setPathOfline(String pathOffline) {
        templateEdit.setPathOfline(pathOffline);
        return this;
    }
    public TemplateBuilder setTextList(List<TextTemplate> list) {
        templateEdit.setTextTemplateList(list);
        return this;
    }
    public TemplateBuilder setImageTemplateList(List<ImageTemplate> list) {
        templateEdit.setImageTemplateList(list);
        return this;
    }

}
