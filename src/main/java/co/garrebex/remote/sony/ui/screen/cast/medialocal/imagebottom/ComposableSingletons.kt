package co.garrebex.remote.sony.ui.screen.cast.medialocal.imagebottom
