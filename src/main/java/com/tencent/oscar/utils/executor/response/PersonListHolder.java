/*
 * Wraps a person list as one object. The list reference is stored, not copied.
 */
package com.tencent.oscar.utils.executor.response;

import CALNEBEX.stMetaPerson;

import java.util.List;

@SuppressWarnings("ALL")
public class PersonListHolder {

    public List<stMetaPerson> persons;

    public PersonListHolder(List<stMetaPerson> persons) {
        this.persons = persons;
    }
}
