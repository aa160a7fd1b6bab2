/*
 * Serializable record of one level-change rule: source and target type codes with display names,
 * two int amounts, two boolean switches and a description. The fields keep capitalized names while
 * the accessors follow bean naming, so the boolean getters come out as isIsEnabled and
 * isIsUpgrage.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

public class LevelUpdateConfig implements Serializable{
	/**
	 * A fixed serialVersionUID keeps streams written by this class readable while the class stays
	 * compatible; changing the number makes such streams fail to deserialize.
	 */
	private static final long serialVersionUID = 8917208117165640718L;
	int Id;
	String SourceType;
	String SourceTypeName;
	String TargetType;
	String TargetTypeName;
	int Value;
	int Point;
	/**
	 * With no constructor or initializer, both booleans start false, the ints 0 and the strings
	 * null.
	 */
	boolean IsUpgrage;
	String Description;
	boolean IsEnabled;
	
	public boolean isIsEnabled() {
		return IsEnabled;
	}
	public void setIsEnabled(boolean isEnabled) {
		IsEnabled = isEnabled;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getSourceType() {
		return SourceType;
	}
	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}
	public String getSourceTypeName() {
		return SourceTypeName;
	}
	public void setSourceTypeName(String sourceTypeName) {
		SourceTypeName = sourceTypeName;
	}
	public String getTargetType() {
		return TargetType;
	}
	public void setTargetType(String targetType) {
		TargetType = targetType;
	}
	public String getTargetTypeName() {
		return TargetTypeName;
	}
	public void setTargetTypeName(String targetTypeName) {
		TargetTypeName = targetTypeName;
	}
	public int getValue() {
		return Value;
	}
	public void setValue(int value) {
		Value = value;
	}
	public int getPoint() {
		return Point;
	}
	public void setPoint(int point) {
		Point = point;
	}
	public boolean isIsUpgrage() {
		return IsUpgrage;
	}
	public void setIsUpgrage(boolean isUpgrage) {
		IsUpgrage = isUpgrage;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
}
