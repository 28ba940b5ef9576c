/*
 * Immutable event carrying a catalog id and the done and total counts of a finished exercise
 * paper, built from broadcast extras.
 */
package com.nd.up91.industry.biz.event;

import android.os.Bundle;

import com.nd.up91.module.exercise.model.PaperStatic;

public class ExerciseCallbackEvent {
	private String catalogId;
	private int done;
	private int total;
	
	/**
	 * The bundle must hold a PaperStatic under "exerciseStatic"; without it stat is null and
	 * getDoneCnt throws NullPointerException.
	 */
	public static ExerciseCallbackEvent generateEventFromBundle(Bundle bundle) {
		PaperStatic stat = (PaperStatic) bundle.getSerializable("exerciseStatic");
		String catalogId = bundle.getString("catalogId");
		int done = stat.getDoneCnt();
		int total = stat.getTotalCnt();
		return new ExerciseCallbackEvent(catalogId, done, total);
	}
	
	public ExerciseCallbackEvent(String catalogId, int done, int total) {
		this.catalogId = catalogId;
		this.done = done;
		this.total = total;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public int getDone() {
		return done;
	}

	public int getTotal() {
		return total;
	}
}
