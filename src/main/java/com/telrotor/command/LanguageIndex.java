/*
 * Same languages numbered 1 to 15 without padding; toString returns that number, e.g. Finnish
 * gives "10".
 */
package com.telrotor.command;

public enum LanguageIndex {
	English ("1"),
	Francais ("2"),
	Russian ("3"),
	Danish ("4"),
	Nederlands ("5"),
	Italiano ("6"),
	Swedish ("7"),
	German ("8"),
	Spanish ("9"),
	Finnish ("10"),
	Norwegian ("11"),
	Arabic ("12"),
	Farsi ("13"),
	Portuguese ("14"),
	Polish ("15");
	
	private String code;
	LanguageIndex(String code){
		this.code=code;
	}
	@Override
	public String toString(){
		return code;
	}
}
