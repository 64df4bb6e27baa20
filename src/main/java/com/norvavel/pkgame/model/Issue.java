/*
 * Holds one prize issue: its date and index, an open flag, lists of big, standard and own prizes,
 * and a description.
 */
package com.norvavel.pkgame.model;

import java.io.Serializable;
import java.util.List;

public class Issue implements Serializable
{
	private static final long serialVersionUID = -6921183489862624750L;
	public String date;
	public int index;
	public boolean isOpen;
	public List bigPrizes;
	public List standardPrizes;
	public List myPrizes;
	public String pzDesc;
}
