/*
 * Holds a login reply: uid, greeting, picture version, module type, law and about texts, a push
 * flag, recommend text, tips, modules and menu info. String fields start empty, and the push and
 * game-download-list flags start at "0", so their getters return non-null until a setter stores
 * null. The tips and modules lists are created on their first add. releaseResources clears and
 * drops the module list after BaseInfo's own release.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class LoginInfo extends BaseInfo {

	private static final long serialVersionUID = 7234230590836333979L;

	private String uid = "";

	private String greet = "";

	private String pic_ver = "";

	private String module_type = "";

	private String law = "";

	private String about = "";

	private String pushFlag = "0";

	private List<String> tips = null;

	private String recommend = "";

	private List<Modules> modulesList = null;

	private MenuInfo menuInfo = null;
	
	private String ishasgamedownlist = "0";
	
	public String getIshasgamedownlist() {
		return ishasgamedownlist;
	}

	public void setIshasgamedownlist(String ishasgamedownlist) {
		this.ishasgamedownlist = ishasgamedownlist;
	}

	/**
	 * Appends one Modules per call, so two calls with the same values give two entries.
	 */
	public void setModules(String id, String name, String image, String type,
			String url) {
		if (this.modulesList == null) {
			this.modulesList = new ArrayList<Modules>();
		}
		this.modulesList.add(new Modules(id, name, image, type, url));
	}
	
	public List<Modules> getAllModules(){
		return this.modulesList;
	}
	
	/**
	 * Returns the first module whose type equals the argument, or null when the list is missing,
	 * empty or has no match; a null type matches nothing.
	 */
	public Modules getModules(String type){
		if(modulesList==null || modulesList.size()==0){
			return null;
		}
		for(Modules mod : modulesList){
			if(mod.getType()!=null && mod.getType().equals(type)){
				return mod;
			}
		}
		return null;
	}

	public String getModule_type() {
		return module_type;
	}

	public void setModule_type(String module_type) {
		this.module_type = module_type;
	}

	/**
	 * @return uid
	 * */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGreet() {
		return greet;
	}

	public void setGreet(String greet) {
		this.greet = greet;
	}

	public String getPic_ver() {
		return pic_ver;
	}

	public void setPic_ver(String pic_ver) {
		this.pic_ver = pic_ver;
	}

	public String getLaw() {
		return law;
	}

	public void setLaw(String law) {
		this.law = law;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getPushFlag() {
		return pushFlag;
	}

	public void setpushFlag(String flag) {
		this.pushFlag = flag;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public List<String> getTips() {
		return tips;
	}

	/**
	 * Each call appends one tip to the list, creating it on the first call; earlier tips are never
	 * replaced.
	 */
	public void setTips(String tips) {
		if (this.tips == null) {
			this.tips = new ArrayList<String>();
		}
		this.tips.add(tips);
	}

	public MenuInfo getMenuInfo() {
		return menuInfo;
	}

	public void setMenuInfo(MenuInfo menuInfo) {
		this.menuInfo = menuInfo;
	}


	@Override
	public void releaseResources() {
		// The superclass release runs first. The list is then cleared as well as set to null, so a
		// caller still holding it from getAllModules sees it empty.
		super.releaseResources();
		if(modulesList!=null){
			modulesList.clear();
			modulesList = null;
		}
	}

}
