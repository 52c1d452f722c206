package com.evrarex;

public final class Manifest {

	public static final class permission {
		/**
		 * Permission name string; its value carries the package prefix com.evrarex.
		 */
		public static final String C2D_MESSAGE = "com.evrarex.permission.C2D_MESSAGE";
	}
}
