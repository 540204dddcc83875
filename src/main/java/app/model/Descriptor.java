/*
 * Holds four float values named red, green, blue and alpha. They are set once in the constructor
 * and only read afterwards.
 */
package app.model;

public class Descriptor {
	private float red;
	private float green;
	private float blue;
	private float alpha;

	public Descriptor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}

	public float getAlpha() {
		return alpha;
	}
}
