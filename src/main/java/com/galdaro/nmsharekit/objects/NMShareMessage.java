/*
 * Plain holder of what to share. NMSKFacebookHelper reads the story fields only when the type is
 * NMShareTypeStory and reads the message otherwise, a null type included. NMSKTwitterHelper always
 * posts the message, whatever the type.
 */
package com.galdaro.nmsharekit.objects;

/** A post to share: a status (its message) or a story (name, caption, description and link). */
public class NMShareMessage {

	public enum NMShareType {
		NMShareTypeStatus, NMShareTypeStory
	}

	private NMShareType type;
	/**
	 * A story needs a caption for Facebook, while a null description is simply left out.
	 */
	private String message, name, caption, description, link;

	public NMShareType getType() {
		return type;
	}

	public void setType(NMShareType type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
