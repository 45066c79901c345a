/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.entity.scene.menu.item;

public interface IMenuItem {

	int getID();
}
