/*
 * A plain data holder for one repair case posted by an expert: ids, title, description, case type,
 * creation time and the case photos, each reachable through a getter and setter pair. No method
 * here does any work beyond storing and returning its field, so callers fill the object and read
 * it back field by field.
 */
package com.ixradex.model.expert;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class ExpertRepairCaseViewModel {

	/**
	 * Stored on its own through setCasePicsCount; nothing here derives it from casePics.size(), so
	 * the two can differ unless the caller keeps them in step.
	 */
	private int casePicsCount;

	public int getExpertRepairCaseId() {
		return expertRepairCaseId;
	}

	public void setExpertRepairCaseId(int value) {
		this.expertRepairCaseId = value;
	}

	public int getExpertUserId() {
		return expertUserId;
	}

	public void setExpertUserId(int value) {
		this.expertUserId = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String value) {
		this.desc = value;
	}
	
	public List<PicStorage> getCasePics() {
		return casePics;
	}

	public void setCasePics(List<PicStorage> value) {
		this.casePics = value;
	}

	public int getCasePicsCount() {
		return casePicsCount;
	}

	public void setCasePicsCount(int value) {
		this.casePicsCount = value;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp value) {
		this.createDate = value;
	}

	private int expertRepairCaseId;
	private int expertUserId;
	private String title;
	private String desc;
	/**
	 * Starts as an empty list, but setCasePics stores whatever it is given, including null.
	 */
	private List<PicStorage> casePics = new ArrayList<PicStorage>();
	private Timestamp createDate;

	public String getCaseType() {
		return caseType;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	private String caseType;
}
