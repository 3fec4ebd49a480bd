CREATE TABLE provincia (_id INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE ubicacion (_id INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE dificultad (_id INTEGER PRIMARY KEY, tipo TEXT);
CREATE TABLE riesgo (_id INTEGER PRIMARY KEY, tipo TEXT);
CREATE TABLE servicio (_id INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE tipo_ruta (_id INTEGER PRIMARY KEY, nombre TEXT);
CREATE TABLE monte (_id INTEGER PRIMARY KEY, nombre TEXT, ubicacion INTEGER, longitud REAL, latitud REAL, foto TEXT, altitud INTEGER, observaciones TEXT, otros_nombres TEXT, prominencia TEXT, mapa_ign TEXT);
CREATE TABLE refugio (_id INTEGER PRIMARY KEY, nombre TEXT, ubicacion INTEGER, longitud REAL, latitud REAL, foto TEXT, telefono INTEGER, url TEXT, mail TEXT, altitud INTEGER, plazas INTEGER, provincia INTEGER, comentario TEXT, telefono2 INTEGER, apertura TEXT, mapa_ign TEXT);
CREATE TABLE lugar (_id INTEGER PRIMARY KEY, nombre TEXT, longitud REAL, latitud REAL, ubicacion INTEGER, provincia INTEGER, descripcion TEXT, foto TEXT);
CREATE TABLE aproximacion (_id INTEGER PRIMARY KEY, tipo INTEGER, id_inicio INTEGER, id_fin INTEGER, duracion TEXT, desnivel TEXT, dificultad INTEGER, descripcion TEXT, nombre TEXT, altitud_max INTEGER, altitud_min INTEGER, senalizada TEXT, url TEXT, imagen TEXT, distancia TEXT);
CREATE TABLE monte_provincia (id_monte INTEGER, id_provincia INTEGER);
CREATE TABLE refugio_servicio (id_refugio INTEGER, id_servicio INTEGER);
CREATE TABLE aproximacion_tipo_ruta (id_aproximacion INTEGER, id_tipo_ruta INTEGER);
CREATE TABLE aproximacion_riesgo (id_aproximacion INTEGER, id_riesgo INTEGER);

INSERT INTO provincia VALUES (1, 'Asturias'), (2, 'León'), (3, 'Cantabria');
INSERT INTO ubicacion VALUES
 (1, 'Oviedo'), (2, 'Aller'), (3, 'Somiedo (Parque Natural de Somiedo)'), (4, 'Cabrales (Picos de Europa)'),
 (5, 'Lena'), (6, 'Caso (Parque Natural de Redes)'), (7, 'Cangas de Onís (Picos de Europa)'),
 (8, 'Camaleño (Picos de Europa)'), (9, 'Santo Adriano'), (10, 'Posada de Valdeón (Picos de Europa)'),
 (11, 'Teverga'), (12, 'Quirós');
INSERT INTO dificultad VALUES (1, 'Fácil'), (2, 'Moderada'), (3, 'Difícil');
INSERT INTO riesgo VALUES (1, 'Desprendimientos'), (2, 'Caídas'), (3, 'Niebla'), (4, 'Nieve en invierno');
INSERT INTO servicio VALUES (1, 'Comidas'), (2, 'Literas'), (3, 'Agua'), (4, 'Mantas');
INSERT INTO tipo_ruta VALUES (1, 'Lineal'), (2, 'Circular');

INSERT INTO monte VALUES
 (3, 'Monte Naranco', 1, -5.8722, 43.3797, 'naranco', 634, 'Monte de Oviedo, con el Cristo en la cima y el prerrománico en su ladera.', 'El Naranco', '', 'MTN25 0029-1'),
 (1, 'Peña Mea', 2, -5.5686, 43.1556, 'mea', 1560, 'Cumbre caliza entre los valles del Nalón y del Aller.', '', '720 m', 'MTN25 0054-2'),
 (33, 'Cornón', 3, -6.2950, 43.0200, 'cornon', 2188, 'Techo de Somiedo, en el límite con León.', 'Picu Cornón', '650 m', 'MTN25 0076-2'),
 (27, 'Torrecerredo', 4, -4.8528, 43.1983, 'torrecerredo', 2650, 'La cumbre más alta de la Cordillera Cantábrica.', 'Torre Cerredo', '1906 m', 'MTN25 0056-1'),
 (74, 'Picu Gamoniteiro', 5, -5.9022, 43.0806, '', 1786, '', '', '', '');
INSERT INTO monte_provincia VALUES (3, 1), (1, 1), (33, 1), (27, 1), (27, 2), (74, 1);

INSERT INTO refugio VALUES
 (5, 'Refugio de Urriellu', 4, -4.8169, 43.2047, 'refugiourriellu', 985925200, 'http://www.example.com/refugios/urriellu', 'urriellu@example.com', 1960, 96, 1, 'Al pie de la cara oeste del Naranjo de Bulnes.', 650780381, 'Todo el año; guardado de marzo a diciembre', 'MTN25 0056-1'),
 (8, 'Refugio de Ario', 7, -4.9550, 43.2483, 'refugioario', 984092025, '', '', 1630, 0, 1, '', 0, '', ''),
 (13, 'Refugio Cabaña Verónica', 8, -4.8264, 43.1731, 'refugioveronica', 942730007, '', '', 2325, 4, 3, 'Antigua torreta de un portaaviones convertida en refugio.', 0, 'Verano', 'MTN25 0081-2'),
 (2, 'Refugio de Brañagallones', 6, -5.3381, 43.1439, '', 985608019, '', '', 1200, 30, 1, '', 0, '', '');
INSERT INTO refugio_servicio VALUES (5, 1), (5, 2), (5, 3), (13, 2);

INSERT INTO lugar VALUES
 (1, 'Oviedo', -5.8494, 43.3614, 1, 1, 'Centro de Oviedo.', ''),
 (2, 'Pelugano', -5.5550, 43.1280, 2, 1, 'Pueblo del concejo de Aller.', ''),
 (3, 'Puerto de Somiedo', -6.2517, 43.0114, 3, 1, 'Pueblo junto al puerto de montaña.', ''),
 (4, 'Pandébano', -4.8131, 43.2297, 4, 1, 'Collado y majada sobre Sotres y Bulnes.', ''),
 (5, 'Lago de la Ercina', -4.9786, 43.2706, 7, 1, 'Aparcamiento de los Lagos de Covadonga.', ''),
 (6, 'El Cable', -4.8069, 43.1672, 8, 3, 'Estación superior del teleférico de Fuente Dé.', ''),
 (7, 'Soto de Agues', -5.4653, 43.1936, 6, 1, '', ''),
 (8, 'Les Felechoses', -5.4533, 43.1650, 6, 1, '', ''),
 (9, 'Poncebos', -4.8300, 43.2583, 4, 1, '', ''),
 (10, 'Caín', -4.9064, 43.2153, 10, 2, '', ''),
 (11, 'Villanueva', -6.0483, 43.2956, 9, 1, '', ''),
 (12, 'Pedroveya', -6.0456, 43.2631, 12, 1, '', ''),
 (13, 'Tuñón', -6.0289, 43.2456, 9, 1, '', ''),
 (14, 'Entrago', -6.0950, 43.1714, 11, 1, '', ''),
 (15, 'Collanzo', -5.5347, 43.1286, 2, 1, 'Pueblo del alto Aller.', '');

INSERT INTO aproximacion VALUES
 (36, 2, 1, 3, '1 h 30 min', '400 m', 1, 'Desde el centro de Oviedo por Santa María del Naranco hasta la cima.', 'Monte Naranco desde Oviedo', 634, 232, 'Sí', 'http://www.example.com/rutas/naranco', '', '5 km'),
 (8, 2, 2, 1, '3 h', '1000 m', 3, 'Desde Pelugano por la majada de Mea y la canal de la cara norte.', 'Peña Mea desde Pelugano', 1560, 560, 'Sí', '', '', '7 km'),
 (9, 2, 15, 1, '2 h 30 min', '900 m', 2, 'Desde Collanzo por la collada de Peña Mea.', 'Peña Mea desde Collanzo', 1560, 640, 'No', '', '', '5 km'),
 (68, 2, 3, 33, '3 h', '700 m', 2, 'Desde el Puerto de Somiedo por las brañas hasta la cumbre.', 'Cornón desde el Puerto de Somiedo', 2188, 1486, 'No', '', '', '8 km'),
 (53, 2, 4, 27, '6 h', '1600 m', 3, 'Desde Pandébano por la Vega de Urriellu y el Jou de los Cabrones.', 'Torrecerredo desde Pandébano', 2650, 1090, 'No', '', '', '12 km'),
 (54, 1, 4, 5, '2 h 30 min', '870 m', 2, 'Desde Pandébano por la majada de la Terenosa hasta la Vega de Urriellu.', 'Refugio de Urriellu desde Pandébano', 1960, 1090, 'Sí', 'http://www.example.com/rutas/urriellu', '', '6 km'),
 (62, 1, 5, 8, '2 h 30 min', '500 m', 1, 'Desde el lago de la Ercina por la majada de las Bobias.', 'Refugio de Ario desde el lago de la Ercina', 1630, 1108, 'Sí', '', '', '6 km'),
 (56, 1, 6, 13, '1 h 30 min', '500 m', 3, 'Desde El Cable por los Horcados Rojos.', 'Cabaña Verónica desde El Cable', 2325, 1823, 'No', '', '', '4 km'),
 (12, 3, 7, 8, '4 h', '250 m', 1, 'Por el desfiladero del río Alba hasta Les Felechoses.', 'Ruta del Alba', 950, 430, 'Sí', 'http://www.example.com/rutas/alba', '', '11 km'),
 (13, 3, 9, 10, '6 h', '300 m', 2, 'La garganta del Cares entre Poncebos y Caín.', 'Ruta del Cares - Poncebos a Caín', 500, 220, 'Sí', 'http://www.example.com/rutas/cares', '', '12 km'),
 (14, 3, 11, 12, '3 h', '550 m', 3, 'Por el desfiladero de las Xanas hasta Pedroveya.', 'Ruta de las Xanas', 700, 200, 'Sí', '', '', '8 km'),
 (126, 3, 13, 14, '5 h', '150 m', 1, 'Antigua vía del tren minero entre Tuñón y Entrago.', 'Senda del Oso', 350, 200, 'Sí', '', '', '20 km');
INSERT INTO aproximacion_tipo_ruta VALUES (8, 1), (54, 1), (12, 1), (13, 1), (14, 1);
INSERT INTO aproximacion_riesgo VALUES (13, 1), (13, 2), (53, 1), (53, 3), (53, 4), (54, 2), (54, 3), (56, 3);
