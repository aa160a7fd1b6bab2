/*
 * Serializable wrapper around a list of ContactPersonModel entries.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 列表存储
 *
 */
public class ContactsListModel implements Serializable{
		private static final long serialVersionUID = -6024486742833707208L;
		public ArrayList<ContactPersonModel> contactPersons;
		public ContactsListModel(){
			// The no-arg form starts with an empty list, so the getter returns non-null unless
			// null is set later.
			contactPersons = new ArrayList<ContactPersonModel>();
		}
		public ContactsListModel(ArrayList<ContactPersonModel> contactPersons) {
			// The given list is stored by reference, so later changes by the caller show here.
			this.contactPersons = contactPersons;
		}
		
		public ArrayList<ContactPersonModel> getContactPersons() {
			return contactPersons;
		}
		public void setContactPersons(ArrayList<ContactPersonModel> contactPersons) {
			this.contactPersons = contactPersons;
		}
		
		@Override
		public String toString() {
			return "ContactsListModel [contactPersons=" + contactPersons + "]";
		}
		
}
