/*
 * Wraps a list of ContactModel objects: the setter stores the reference it is given and the getter
 * returns that same list, so changes made through the getter show in this object.
 */
package com.galnevel.naliwan.data.been.response;

import com.galnevel.naliwan.data.been.ContactModel;

import java.io.Serializable;
import java.util.List;

public class ContactListResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<ContactModel> userList;

    public List<ContactModel> getUserList() {
        return userList;
    }

    public void setUserList(List<ContactModel> userList) {
        this.userList = userList;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
