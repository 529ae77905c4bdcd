/*
 * Maps each of 15 languages to a zero-padded four-digit code returned by toString, e.g. Polish
 * gives "0015".
 */
package com.telrotor.command;

public enum LanguageCode {
	English ("0001"),
	Francais ("0002"),
	Russian ("0003"),
	Danish ("0004"),
	Nederlands ("0005"),
	Italiano ("0006"),
	Swedish ("0007"),
	German ("0008"),
	Spanish ("0009"),
	Finnish ("0010"),
	Norwegian ("0011"),
	Arabic ("0012"),
	Farsi ("0013"),
	Portuguese ("0014"),
	Polish ("0015");
	private String code;
	LanguageCode(String code){
		this.code=code;
	}
	@Override
	public String toString(){
		return code;
	}
}
